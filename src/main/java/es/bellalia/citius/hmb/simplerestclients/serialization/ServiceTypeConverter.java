/*
 * Plugs the JSON handling into Retrofit as a converter factory that accepts every type. Reply
 * bodies are read as text and decoded by ObjectJSONSerializationHelper for the declared response
 * type. Request bodies are written by a Jackson mapper from ObjectMapperProvider, and the same
 * mapper turns @Path and @Field arguments into text. Mapper and helper share the class loader
 * given at construction, which resolves the model classes named in replies.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ServiceTypeConverter extends Converter.Factory {

    private ObjectMapper mMapper;
    private ObjectJSONSerializationHelper sHelper;

    private ClassLoader classLoader = null;

    public ServiceTypeConverter(ClassLoader loaderForObjects) {
        this.mMapper = ObjectMapperProvider.get();
        this.classLoader = loaderForObjects;
        sHelper = new ObjectJSONSerializationHelper(classLoader);
        // Like the helper's own mapper, this one ignores unknown properties; get returns a fresh
        // instance, so the two configurations are separate.
        this.mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public ServiceTypeConverter() {
        this(ServiceTypeConverter.class.getClassLoader());
    }

    private Class getClassFromType(Type type) throws ClassNotFoundException {
        String typeString = type.toString();
        int iniPos = typeString.lastIndexOf("<");
        if(iniPos >= 0) {
            int endPos = typeString.indexOf(">", iniPos);
            if (endPos < 0) {
                throw new RuntimeException("Malformed type");
            }
            typeString = typeString.substring(iniPos + 1, endPos);
        }
        return classLoader.loadClass(typeString);
    }


    private Object parseJSONObject(JSONObject jsonObject, Type genericType) throws Exception {
        Class typeClass = getClassFromType(genericType);
        return mMapper.readValue(jsonObject.toString(), typeClass);
    }

    private Object parseJSONArray(JSONArray jsonArray, Type genericType) throws Exception {
        List parsedObjects = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject newObject = jsonArray.getJSONObject(i);
            parsedObjects.add(parseJSONObject(newObject, genericType));
        }
        return parsedObjects;
    }


    /**
     * Retrofit passes the type inside Call, e.g. List<Property> for Call<List<Property>>, and this
     * factory never declines a type.
     */
    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                       Annotation[] annotations, Retrofit retrofit) {
        return new ServiceResponseBodyConverter<>(type);
    }

    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                       Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new ServiceRequestBodyConverter<>();
    }

    @Override public Converter<?, String> stringConverter(Type type, Annotation[] annotations,
                                                          Retrofit retrofit) {
        return new ServiceStringConverter<>();
    }


    private final class ServiceStringConverter<T> implements Converter<T, String> {
        @Override public String convert(T value) throws IOException {
            return mMapper.writeValueAsString(value);
        }
    }

    private final class ServiceResponseBodyConverter<T> implements Converter<ResponseBody, T> {


        private Type type;

        public ServiceResponseBodyConverter(Type type) {
            this.type = type;
        }

        @Override public T convert(ResponseBody value) throws IOException {
            String content = null;
            String encoding = "utf-8";
            try {
                // The charset comes from the Content-Type header; when there is no header or it
                // names no charset, the exception is swallowed and utf-8 is used.
                Charset charset = value.contentType().charset();
                encoding = charset.name();
            } catch (Exception e) {
            }

            // The body is read fully and closed in finally before any parsing, so a decoding
            // failure cannot leave the stream open.
            try {
                content = IOUtils.toString(value.byteStream(), encoding);
            } finally {
                value.close();
            }

            // Any decoding error, including the helper's RuntimeException for unparseable replies,
            // is printed and rethrown as an IOException, which Retrofit then hands to the caller.
            try {
                return (T)sHelper.jsonToObject(content, sHelper.parseType(type));
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
        }


    }

    private final class ServiceRequestBodyConverter<T> implements Converter<T, RequestBody> {
        @Override public RequestBody convert(T value) throws IOException {
            // The whole argument is serialized with the tagging mapper and sent as UTF-8 JSON.
            return RequestBody.create(MediaType.parse("application/json;charset=utf-8"),  mMapper.writeValueAsString(value));
        }
    }
}
