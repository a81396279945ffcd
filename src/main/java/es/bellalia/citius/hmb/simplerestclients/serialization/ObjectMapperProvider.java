/*
 * Builds Jackson mappers whose bean serializers add a "@class" field naming the bean's class, the
 * tag ObjectJSONSerializationHelper reads back to choose a subclass. get creates a new mapper on
 * every call, so settings one caller changes stay on its own instance. A module registers a
 * serializer modifier that wraps every BeanSerializerBase in ExtraFieldSerializer. Serializers for
 * strings, numbers or collections are left as they are, though beans inside collections still get
 * tagged.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.fasterxml.jackson.databind.ser.impl.BeanAsArraySerializer;
import com.fasterxml.jackson.databind.ser.impl.ObjectIdWriter;
import com.fasterxml.jackson.databind.ser.std.BeanSerializerBase;

import java.io.IOException;
import java.util.Set;

public class ObjectMapperProvider {


	public static ObjectMapper get() {

		ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(new SimpleModule(){ @Override
            public void setupModule(SetupContext context) {
                super.setupModule(context);
                context.addBeanSerializerModifier(new BeanSerializerModifier() {
                    @Override
                    public JsonSerializer<?> modifySerializer(SerializationConfig config, BeanDescription beanDesc, JsonSerializer<?> serializer) {
                        if (serializer instanceof BeanSerializerBase) {
                            return new ExtraFieldSerializer((BeanSerializerBase) serializer);
                        } else {
                            return serializer;
                        }
                    }
                });}
        	});

        return mapper;
	}


    /**
     * Wraps a standard bean serializer, copying its property writers through the matching super
     * constructor, and changes only how one bean object is written.
     */
    static class ExtraFieldSerializer extends BeanSerializerBase {

        ExtraFieldSerializer(BeanSerializerBase source) {
            super(source);
        }

        ExtraFieldSerializer(ExtraFieldSerializer source, ObjectIdWriter objectIdWriter) {
            super(source, objectIdWriter);
        }

        ExtraFieldSerializer(ExtraFieldSerializer source, String[] toIgnore) {
            super(source, toIgnore);
        }

        ExtraFieldSerializer(ExtraFieldSerializer source, ObjectIdWriter objectIdWriter, Object filterId) {
            super(source, objectIdWriter, filterId);
        }

        ExtraFieldSerializer(ExtraFieldSerializer source, BeanPropertyWriter[] properties, BeanPropertyWriter[] filteredProperties) {
            super(source, properties, filteredProperties);
        }

        ExtraFieldSerializer(ExtraFieldSerializer source, Set<String> toIgnore, Set<String> toInclude) {
            super(source, toIgnore, toInclude);
        }

        @Override
        protected BeanSerializerBase asArraySerializer() {
            return new BeanAsArraySerializer(this);
        }

        /**
         * Each with-override rebuilds an ExtraFieldSerializer, so the variants Jackson derives for
         * filters, object ids or ignored properties keep writing the tag; returning a plain base
         * serializer there would drop it.
         */
        @Override
        public BeanSerializerBase withFilterId(Object filterId) {
            return new ExtraFieldSerializer(this, _objectIdWriter, filterId);
        }

        @Override
        public BeanSerializerBase withObjectIdWriter(ObjectIdWriter objectIdWriter) {
            return new ExtraFieldSerializer(this, objectIdWriter);
        }

        @Override
        protected BeanSerializerBase withIgnorals(Set<String> toIgnore) {
            return new ExtraFieldSerializer(this, toIgnore.toArray(new String[0]));
        }

        @Override
        protected BeanSerializerBase withIgnorals(String[] toIgnore) {
            return new ExtraFieldSerializer(this, toIgnore);
        }

        @Override
        protected BeanSerializerBase withProperties(BeanPropertyWriter[] properties, BeanPropertyWriter[] filteredProperties) {
            return new ExtraFieldSerializer(this, properties, filteredProperties);
        }

        @Override
        protected BeanSerializerBase withByNameInclusion(Set<String> toIgnore, Set<String> toInclude) {
            return new ExtraFieldSerializer(this, toIgnore, toInclude);
        }

        @Override
        public void serialize(Object bean, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonGenerationException {
            // The tag is skipped only when the bean's class carries IgnoreClassTag. Otherwise
            // getAnnotation returns null, the toString call throws, and the empty catch leaves
            // includeClass true.
            boolean includeClass = true;
            try {
                String skip = bean.getClass().getAnnotation( IgnoreClassTag.class ).toString();
                if(skip.length() > 0)  includeClass = false;
            } catch(Exception e) {
            }
            // The tag is written first, ahead of every property, and then serializeFields writes
            // the bean's own fields inside the same object.
            jgen.writeStartObject();
            if(includeClass) {
                jgen.writeStringField("@class", bean.getClass().getCanonicalName());
            }
            serializeFields(bean,jgen,provider);
            jgen.writeEndObject();
        }


	}
}
