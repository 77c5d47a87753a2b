package com.nt.sdk.publisher.backend.http;

import com.nt.sdk.publisher.backend.exception.InternalException;
import com.nt.sdk.publisher.backend.response.bean.RootedResponse;
import com.nt.sdk.publisher.backend.response.bean.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to process json parsing 
 */
public class JsonParser {
	
	/**
	 * One formatter per parser instance. NumberFormat is not thread-safe, so a parser should not
	 * be shared across threads. It writes numbers the same way whatever the default locale.
	 */
	private  NumberFormat nmf = NumberFormat.getInstance(Locale.ROOT); 
	{
		// Grouping off and every fraction digit kept, in every locale, so a number copied into a
		// String reads "1234567.125" rather than "1,234,567.125" or "1234567,125".
		nmf.setGroupingUsed(false);
		nmf.setMaximumFractionDigits(340);
	}
	
/**
 * Method to parse Single JSONObject and bind data to the class
 * @param jsonString JSON to be parse
 * @param bindingClass Parsing Class 
 * @return the parsed class, or <code>null</code> if the specified text is <code>null</code>.
 * @throws IllegalArgumentException Invalid Data for binding 
 * @throws IllegalAccessException   Invalid Access to the class
 * @throws InstantiationException   Class can not be instantiate
 * @throws JSONException            Invalid JSONObject
 * @throws InternalException Invalid JSONObject
 */
   public <T> T parseJSON(String jsonString, Class<T> bindingClass) throws 
															IllegalArgumentException, 
															IllegalAccessException, 
															InstantiationException, 
															JSONException, InternalException {
	   
	   
	  T currObj;
	  if(jsonString == null) {
		  currObj = null;
	  } else {
	
			JSONObject initialObj = null;
		 
		    try{
		           initialObj = new JSONObject(jsonString);
		                // With RootedResponse the payload sits one level down, under the key given
		                // by the annotation. A missing key or a non-object value there throws and
		                // becomes InternalException.
		                if(bindingClass.isAnnotationPresent(RootedResponse.class)){
		                   String value = bindingClass.getAnnotation(RootedResponse.class).value();
		                   initialObj = initialObj.getJSONObject(value);
		            }
		        }catch (JSONException ex) {
		           throw new InternalException("Invalid JSON Object");
		        }
		    
		    currObj = parseClassRecursively(initialObj, bindingClass);
	   }
		return currObj;
   }
   
   /**
	* Method to parse Array of JSONObjects and bind data to the list fields of the class
	* @param jsonString JSON to be parse
	* @param bindingClass Parsing Class 
	* @param isReturnAsAnArray not used
	* @return the parsed class, or <code>null</code> if the specified text is <code>null</code>.
	* @throws IllegalArgumentException Invalid Data for binding 
	* @throws IllegalAccessException   Invalid Access to the class
	* @throws InstantiationException   Class can not be instantiate
	* @throws JSONException            Invalid JSONObject
	* @throws InternalException Invalid JSONObject
	*/
   
	public <T> T parseJSON(String jsonString, Class<T> bindingClass , boolean isReturnAsAnArray) throws 
																																IllegalArgumentException, 
																																IllegalAccessException, 
					   																											InstantiationException, 
																																JSONException, InternalException{
	   
	   
	   // The instance is created before the null check, so bindingClass needs an accessible no-arg
	   // constructor even when jsonString is null.
	   T currObj = bindingClass.newInstance();
	   Field[] fields = bindingClass.getDeclaredFields();
	   
	   if(jsonString == null) {
	   		   currObj = null;
		} else {
		   JSONArray jsonArray = new JSONArray(jsonString);
	   
		   // Every declared field receives a list built from the same top-level array, so each
		   // field must be declared as a parameterized List.
		   for(int i=0;i<fields.length;i++){
			   Field f = fields[i];
			   // Static fields are not part of the JSON.
			   if(Modifier.isStatic(f.getModifiers())) continue;
			   f.setAccessible(true);
		   
		   
			   // An empty array leaves the fields at their default values.
			   if(jsonArray != null && jsonArray.length() !=0 ){
				   int arrLen = jsonArray.length();
				   Type elementType = ((ParameterizedType)f.getGenericType()).getActualTypeArguments()[0];
				   @SuppressWarnings({ "unchecked", "rawtypes" })
				   List<Object> listObj  = new ArrayList(arrLen);
				
				   f.set(currObj, listObj);
				   for (int idx = 0; idx < arrLen; idx++) {
					   // Values are added as org.json produced them, without conversion to the
					   // declared element type.
					   if(isNumericType(elementType)){
						   listObj.add(jsonArray.get(idx));
					   } else if(elementType == String.class) {
						   Object obj = jsonArray.get(idx);
						   if(obj instanceof java.lang.Number) {
							   listObj.add(nmf.format(obj));
						   } else {
							   listObj.add(obj);
						   }
					   } else {
							// Elements that are not JSON objects give null entries, since
							// optJSONObject returns null for them.
							listObj.add(parseClassRecursively(jsonArray.optJSONObject(idx), (Class<?>)elementType));
					   }
				   }
				} 
		   }
	   }
	   
	   return currObj;
	}
	   
   
   /**
	* Method to parse Other JSONObject(other than top level JSONOBject) and bind data to the class
	* @param jsonObj JSONObject to be parse
	* @param bindingClass Parsing Class 
	* @return the parsed class, or <code>null</code> if the specified JSONObject is <code>null</code>.
	* @throws IllegalArgumentException Invalid Data for binding 
	* @throws IllegalAccessException   Invalid Access to the class
	* @throws InstantiationException   Class can not be instantiate
	* @throws JSONException            Invalid JSONObject
	*/
  @SuppressWarnings("unchecked")
  private <T> T parseClassRecursively(JSONObject jsonObj, Class<T> bindingClass) throws 
															  IllegalArgumentException, 
															  IllegalAccessException, 
															  JSONException, 
															  InstantiationException {
   
	   T currObj;
	   if(jsonObj == null) {
		   currObj = null;
	   } else {
		   // Needs an accessible no-arg constructor. Only fields declared directly on bindingClass
		   // are filled; inherited fields keep their defaults.
		   currObj = bindingClass.newInstance();
	   
		   Field[] fields = bindingClass.getDeclaredFields();
	   
		   for(int i=0;i<fields.length;i++){
			   Field f = fields[i];
			   // Static fields are not part of the JSON.
			   if(Modifier.isStatic(f.getModifiers())) continue;
			   f.setAccessible(true);
		   
		   
			   Class<?> type = f.getType();
		   
			   String name;
			   // SerializedName overrides the JSON key; otherwise the Java field name is used.
			   if(f.isAnnotationPresent(SerializedName.class)){
			   name = f.getAnnotation(SerializedName.class).value();
			   } else {
				   name = f.getName();
			   }
		   
			   if(type == String.class){
				   Object obj = jsonObj.opt(name);
				   // opt gives null for a missing key, which assigns cleanly. A number or
				   // JSONObject.NULL fails the assignment and is handled below. Other types, such
				   // as booleans, rethrow.
				   try {
					   f.set(currObj,obj);
				   } catch (IllegalArgumentException e) {
					   if(obj instanceof java.lang.Number) {
						   // For example 42 becomes "42", and 1234567 becomes "1234567" with
						   // grouping off.
						   f.set(currObj,nmf.format(obj));
					   } else if(jsonObj.isNull(name)) {
						   f.set(currObj, null);
					   } else {
						  throw e;
					   }
				   }
			   } else if(type == Integer.class || type == Boolean.class || type == Double.class || type == Float.class){
					// No conversion happens. When the runtime type differs from the field's
					// wrapper type, the field is set to null. For example, 5 for a Double field or
					// "5" for an Integer field both give null.
					try {
						f.set(currObj, jsonObj.opt(name));	
					} catch (IllegalArgumentException e) {
						f.set(currObj, null);
					}
			   } else if(type == List.class) {
				  
				   // A lone value under a List key is wrapped, so {"tags":"a"} reads as ["a"].
				   JSONArray arr = getJSONArrayModified(jsonObj, name);
				   
				   if(arr != null && arr.length() !=0 ){
					   int arrLen = arr.length();
					   Type elementType = ((ParameterizedType)f.getGenericType()).getActualTypeArguments()[0];
					   @SuppressWarnings({ "unchecked", "rawtypes" })
					   List<Object> listObj  = new ArrayList(arrLen);
					
					   f.set(currObj, listObj);
					   for (int idx = 0; idx < arrLen; idx++) {
						   if(isNumericType(elementType)){
							   listObj.add(arr.get(idx));
						   } else if(elementType == String.class) {
							   Object obj = arr.get(idx);
							   if(obj instanceof java.lang.Number) {
								   listObj.add(nmf.format(obj));
							   } else {
								   listObj.add(obj);
							   }
						   } else {
								listObj.add(parseClassRecursively(arr.optJSONObject(idx), (Class<?>)elementType));
						   }
					   }
				   } else {
					   // A missing or empty array gives null, not an empty list.
					   f.set(currObj, null);
				   }
			   } else {
				   // Any other field type is treated as a nested object. A missing key or a
				   // non-object value gives null.
				   f.set(currObj, parseClassRecursively(jsonObj.optJSONObject(name), type));
				   
			   }
		   }
	   }
	   return currObj;
   }
   
   
   
	   /**
		* Check For Numeric Data Type
		* @param type <code>Type</code> to be checked
		* @return  <code>true</code> for Numeric Data Type and <code>false</code> for all other Data Types
		*/
   private boolean isNumericType(Type type) {
	   // Boolean is included so boolean elements are copied as they are. Any other element type
	   // that is not String is parsed as a nested object.
	   return type == Integer.class || type == Boolean.class || type == Double.class
			   || type == Float.class || type == Long.class;
   }
   
   
   /**
	* Get JSONArray If present inSide the specified JSONObject with given key, if not present then
	* returns JSONArray with single element taken from original JSONObject.
	* @param jsonObj JSONObject to look in
	* @param name Key string to lookup
	* @return JSONArray array for lookup key, or <code>null</code> if the key has no value
	*/
   private JSONArray getJSONArrayModified(JSONObject jsonObj, String name) {
	   JSONArray jsonArray; 
	   
	   try {
		   jsonArray= jsonObj.getJSONArray(name);
	   } catch (JSONException e) {
		   // getJSONArray throws both for a missing key and for a non-array value; opt tells the
		   // two apart. An explicit JSON null is not Java null, so it also becomes a one-element
		   // array.
		   Object obj = jsonObj.opt(name); 
		   jsonArray = obj == null ? null : new JSONArray().put(obj);
	   }
	   return jsonArray;
   }
}
