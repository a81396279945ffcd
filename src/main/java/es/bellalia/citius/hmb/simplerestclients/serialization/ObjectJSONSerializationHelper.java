/*
 * Turns the JSON text of a service reply into Java objects for a declared type. parseType first
 * reduces a reflected Type to a TargetConversion holding the innermost element class, a list flag
 * and the raw type. jsonToObject then unwraps a success/content envelope, splits arrays and hands
 * each JSON object to singleJSONToObject. The class loader given at construction resolves class
 * names and serves as the thread's context loader during each object read.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class ObjectJSONSerializationHelper {

    private final ObjectMapper sObjectMapper;
    private final ClassLoader classLoader;
    public ObjectJSONSerializationHelper(ClassLoader loaderForObjects) {
        this.sObjectMapper = ObjectMapperProvider.get();
        this.classLoader = loaderForObjects;
        // Unknown JSON properties are skipped rather than failing, so replies may carry fields the
        // model classes lack, such as the @class tag itself.
        this.sObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public ObjectJSONSerializationHelper() {
        this(ObjectJSONSerializationHelper.class.getClassLoader());
    }

    public Object singleJSONToObject(JSONObject newObject, TargetConversion targetConversion) throws Exception {

        // Set this thread context class loader to the classloader with the sdk model to be able to use it in the json deserialization
        Thread currentThread = Thread.currentThread();
        // The previous loader is saved here and restored in finally, so the swap never outlives
        // the call, even when deserialization throws.
        ClassLoader previousClassLoader = currentThread.getContextClassLoader();
        currentThread.setContextClassLoader(classLoader);
        try {


            Class mainClass = targetConversion.targetClass;
            Class realClass = mainClass;
            // A @class tag, as written by ObjectMapperProvider's serializer, picks that class only
            // if it is assignable to the target; a tag naming an unrelated class leaves the target
            // class in use.
            if (newObject.has("@class")) {
                Class declaredClass = Class.forName(newObject.getString("@class"), false, classLoader);
                if (mainClass.isAssignableFrom(declaredClass)) {
                    realClass = declaredClass;
                }
            }
            // If reading the tag, loading its class or parsing as it fails, the catch retries once
            // as the plain target class, and a failure there propagates to the caller.
            return sObjectMapper.readValue(newObject.toString(), realClass);
        } catch (JSONException | ClassNotFoundException | IOException e) {
            // Try deserializing as the main class
            return sObjectMapper.readValue(newObject.toString(), targetConversion.targetClass);
        } finally {
            // Revert context classloader
            currentThread.setContextClassLoader(previousClassLoader);
        }
    }

    public Object jsonToObject(String jsonString, TargetConversion targetConversion) throws Exception {

        /*
         * Check if we have to parse a single object or a list of objects
         */
        jsonString = jsonString.trim();

        JSONObject jsonObject = null;
        JSONArray jsonArray = null;

        String typeString = targetConversion.type.toString().toLowerCase();

        boolean isJSONArray = jsonString.startsWith("[");
        boolean isPaginated = typeString.contains(".paginatedresult<");

        if(!isJSONArray) {
            jsonObject = new JSONObject(jsonString);
            // A reply with a success key is treated as an envelope: for a Boolean target the flag
            // itself is the answer, and a false flag gives null for any other target.
            if(jsonObject.has("success")) {
                boolean success = jsonObject.getBoolean("success");
                if(targetConversion.targetClass.equals(Boolean.class)) return success;
                if(!success) return null;
                try {
                    Object content = jsonObject.get("content");
                    // Scalar content is returned directly when its JSON kind matches the target,
                    // with numbers converted, e.g. {"success":true,"content":7} read for Long
                    // gives 7L; other mixes fall through to the object and array handling below.
                    if(content instanceof String && String.class.equals(targetConversion.targetClass)) return content;
                    if(content instanceof Number) {
                        if(Double.class.equals(targetConversion.targetClass)) return ((Number)content).doubleValue();
                        if(Float.class.equals(targetConversion.targetClass)) return ((Number)content).floatValue();
                        if(Integer.class.equals(targetConversion.targetClass)) return ((Number)content).intValue();
                        if(Long.class.equals(targetConversion.targetClass)) return ((Number)content).longValue();
                    } else if(content instanceof Boolean && Boolean.class.equals(targetConversion.targetClass)) return content;
                } catch (Exception e) {
                }
                // Paginated replies nest the item array at content.result; other replies carry it
                // as content directly.
                if(isPaginated) {
                    JSONObject pagContent = jsonObject.optJSONObject("content");
                    jsonArray = pagContent.optJSONArray("result");
                } else {
                    jsonArray = jsonObject.optJSONArray("content");
                }
                // content is also kept as the single object: it is null when content is an array,
                // and for paginated replies it is the object that also holds numberOfPages.
                jsonObject = jsonObject.optJSONObject("content");
            }
        } else {
            jsonArray = new JSONArray(jsonString);
        }

        // iterate object
        List<Object> parsedObjects = new ArrayList<>();
        // An array takes priority over a single object, and every element must be a JSON object;
        // if neither was found, e.g. string content read for Integer, parsing fails.
        if(jsonArray!=null) {
            // Array of results
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject newObject = jsonArray.getJSONObject(i);
                parsedObjects.add(singleJSONToObject(newObject, targetConversion));
            }
        } else if(jsonObject != null) {
            parsedObjects.add(singleJSONToObject(jsonObject, targetConversion));
        } else {
            throw new RuntimeException("Could not parse json");
        }

        Object objectToReturn;
        if(isPaginated) {
            PaginatedResult paginatedResult = new PaginatedResult();
            paginatedResult.numberOfPages = jsonObject.getInt("numberOfPages");
            paginatedResult.result = parsedObjects;
            objectToReturn = paginatedResult;
        } else if (!targetConversion.isList) {
            // For a non-list target only the first parsed object is kept, and an empty array
            // yields null.
            objectToReturn = parsedObjects.size() > 0 ? parsedObjects.get(0) : null;
        } else {
            objectToReturn = parsedObjects;
        }
        return objectToReturn;
    }

    /**
     * Reduces the type's text to one class name: a leading word such as "class" is dropped, then
     * the text between the last < and the next > is taken, e.g. java.util.List<a.B> and class a.B
     * both give a.B.
     */
    private Class getClassFromType(Type type) throws ClassNotFoundException {
        String typeString = type.toString();
        if(typeString.contains(" ")) typeString = typeString.substring(typeString.lastIndexOf(" ")+1);
        int iniPos = typeString.lastIndexOf("<");
        if(iniPos >= 0) {
            int endPos = typeString.indexOf(">", iniPos);
            if (endPos < 0) {
                throw new RuntimeException("Malformed type");
            }
            typeString = typeString.substring(iniPos + 1, endPos);
        }
        return Class.forName(typeString, false, classLoader);
    }

    public TargetConversion  parseType (Type type) throws ClassNotFoundException {

        TargetConversion targetConversion = new TargetConversion();
        targetConversion.targetClass = getClassFromType(type);
        targetConversion.isList = type.toString().contains("List<");
        targetConversion.type = type;
        return targetConversion;

    }

    public static class TargetConversion {
        public Class targetClass;
        public boolean isList = false;
        public Type type;
    }

}
