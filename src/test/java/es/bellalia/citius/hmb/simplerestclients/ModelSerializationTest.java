package es.bellalia.citius.hmb.simplerestclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.bellalia.citius.hmb.model.HumanTask;
import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectJSONSerializationHelper;
import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectMapperProvider;

import java.util.Collections;

import org.junit.Test;

/** A model graph written by the app's mapper and read back the way every reply is read. */
public class ModelSerializationTest {

    @Test
    public void graphKeepsItsClassesThroughJson() throws Exception {
        StringType value = new StringType();
        value.setStringValue("Madrid");
        ParameterValue parameter = new ParameterValue("urn:pv1");
        parameter.setNamedParameterValue(value);
        Metadata metadata = new Metadata();
        metadata.setWfontology_Name("category");
        metadata.setMetadataValue("geo");
        Operator operator = new Operator("urn:op1");
        operator.setName("quest");
        HumanTask task = new HumanTask("urn:task1");
        task.setOperator(operator);
        task.addParameterValue(parameter);
        task.addMetadata(metadata);
        CaseTaskListWithDescriptor list = new CaseTaskListWithDescriptor();
        list.setCaseId("case1");
        list.setTaskList(Collections.<Task>singletonList(task));

        String json = ObjectMapperProvider.get().writeValueAsString(list);
        assertTrue(json, json.contains("\"@class\":\"" + CaseTaskListWithDescriptor.class.getCanonicalName() + "\""));
        assertTrue(json, json.contains("\"@class\":\"es.bellalia.citius.hmb.model.HumanTask\""));

        ObjectJSONSerializationHelper helper = new ObjectJSONSerializationHelper();
        CaseTaskListWithDescriptor read = (CaseTaskListWithDescriptor) helper.jsonToObject(
                json, helper.parseType(CaseTaskListWithDescriptor.class));
        assertEquals("case1", read.getCaseId());
        Task readTask = read.getTaskList().get(0);
        assertEquals(HumanTask.class, readTask.getClass());
        assertEquals("urn:task1", readTask.getURI());
        assertEquals("quest", readTask.getOperator().getName());
        assertEquals("geo", readTask.getMetadata().get(0).getMetadataValue());
        assertEquals("category", readTask.getMetadata().get(0).getName());
        StringType readValue = (StringType) readTask.getParameterValue().get(0).getNamedParameterValue();
        assertEquals("Madrid", readValue.getStringValue());
    }
}
