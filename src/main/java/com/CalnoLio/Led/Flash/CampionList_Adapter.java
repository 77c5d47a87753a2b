/*
 * Backs a list view with one row per entry of a name list, showing the name as text and passing
 * the image entry at the same position to an ImageLoader built on the application context. A row
 * is inflated only when no convert view is passed, and its two child views are cached in a
 * ViewHolder tag so recycled rows skip the lookups.
 */
package com.CalnoLio.Led.Flash;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CampionList_Adapter extends BaseAdapter {
ArrayList<String> arr_name,arr_Image;
Context con;
Boolean playing = false;
private LayoutInflater inflater = null;
int itemnum;
public ImageLoader imageLoader; 
MediaPlayer mp;

public CampionList_Adapter(Context con, ArrayList<String> arr_name, ArrayList<String> arr_Image) {
this.con=con;
this.arr_name=arr_name;
this.arr_Image=arr_Image;
inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
imageLoader=new ImageLoader(con.getApplicationContext());
}

public int getCount() {
// The row count comes from the name list alone, so the image list must hold at least as many
// entries or the image lookup in getView fails.
return arr_name.size();
}

public Object getItem(int position) {
return null;
}

public long getItemId(int position) {
return 0;
}

public View getView(int position, View convertview, ViewGroup parent) {
ViewHolder holder;
View vi = convertview;
if (convertview == null) {
holder = new ViewHolder();
vi = inflater.inflate(R.layout.downlist_row, null);

holder.tvTitle = (TextView) vi.findViewById(R.id.tvTitle1);
holder.imgviewTitle = (ImageView) vi.findViewById(R.id.imgViewTitle);
vi.setTag(holder);
} else {
holder = (ViewHolder) vi.getTag();
}

holder.tvTitle.setText(arr_name.get(position));
imageLoader.DisplayImage(arr_Image.get(position), holder.imgviewTitle);
return vi;
}

static class ViewHolder {
TextView tvTitle;
ImageView imgviewTitle;
}

}
