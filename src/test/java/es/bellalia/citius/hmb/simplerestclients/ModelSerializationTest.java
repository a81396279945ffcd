/*
 * Checks three parts of the model layer. A task list holding a HumanTask is written with the
 * mapper from ObjectMapperProvider and read back through ObjectJSONSerializationHelper; the
 * "@class" hints in the JSON must bring back the concrete classes. Metadata removal on a
 * TaskExecution must leave the other entry in place. A ClosableReadOnlySet view made by transform
 * must answer lookups and iteration in terms of its mapped values.
 */
package es.bellalia.citius.hmb.simplerestclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.bellalia.citius.hmb.model.HumanTask;
import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.TaskExecution;
import es.bellalia.citius.hmb.sdk.auxmodel.ClosableReadOnlySet;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectJSONSerializationHelper;
import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectMapperProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** A model graph written by the app's mapper and read back the way every reply is read; the model's own lists and sets. */
public class ModelSerializationTest {

    /**
     * Builds a task whose operator, metadata and parameter value are all nested objects, so that
     * the round trip crosses several levels of the graph.
     */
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
        // The root object carries its own "@class" hint, which is why the helper can later be
        // given the class and still read a graph that relies on hints inside it.
        assertTrue(json, json.contains("\"@class\":\"" + CaseTaskListWithDescriptor.class.getCanonicalName() + "\""));
        // The element is declared as Task in the list, so this hint is the only place the JSON
        // records that it is a HumanTask.
        assertTrue(json, json.contains("\"@class\":\"es.bellalia.citius.hmb.model.HumanTask\""));

        ObjectJSONSerializationHelper helper = new ObjectJSONSerializationHelper();
        // parseType turns the Class into the type form that jsonToObject takes, and the result is
        // cast back to the list class.
        CaseTaskListWithDescriptor read = (CaseTaskListWithDescriptor) helper.jsonToObject(
                json, helper.parseType(CaseTaskListWithDescriptor.class));
        assertEquals("case1", read.getCaseId());
        Task readTask = read.getTaskList().get(0);
        // Requires the exact class, not just a Task, which fails if the element's "@class" hint
        // was lost or ignored.
        assertEquals(HumanTask.class, readTask.getClass());
        assertEquals("urn:task1", readTask.getURI());
        assertEquals("quest", readTask.getOperator().getName());
        assertEquals("geo", readTask.getMetadata().get(0).getMetadataValue());
        // The name was set through setWfontology_Name and is read through getName, so both must
        // reach the same value after the round trip.
        assertEquals("category", readTask.getMetadata().get(0).getName());
        // The cast to StringType only works if the parameter value's concrete type also survived.
        StringType readValue = (StringType) readTask.getParameterValue().get(0).getNamedParameterValue();
        assertEquals("Madrid", readValue.getStringValue());
    }

    @Test
    public void metadataWithoutUriIsRemoved() {
        // Both Metadata objects are built without a URI, and the expected list holds only first.
        // Removing second must therefore leave exactly one entry, the earlier one.
        TaskExecution execution = new TaskExecution();
        Metadata first = new Metadata();
        Metadata second = new Metadata();
        execution.addMetadata(first);
        execution.addMetadata(second);
        execution.removeMetadata(second);
        assertEquals(Collections.singletonList(first), execution.getMetadata());
    }

    @Test
    public void transformedSetAnswersForItsOwnValues() {
        List<String> source = Arrays.asList("a", "b");
        // A minimal read-only set that answers every query from the fixed two-element list. close
        // does nothing.
        ClosableReadOnlySet<String> set = new ClosableReadOnlySet<String>() {
            public int size() { return source.size(); }
            public boolean isEmpty() { return source.isEmpty(); }
            public boolean contains(Object o) { return source.contains(o); }
            public Iterator<String> iterator() { return source.iterator(); }
            public Object[] toArray() { return source.toArray(); }
            public <T> T[] toArray(T[] a) { return source.toArray(a); }
            public boolean containsAll(Collection<?> c) { return source.containsAll(c); }
            public void close() { }
        };
        // transform maps each value through String::toUpperCase, giving a view over "A" and "B".
        ClosableReadOnlySet<String> upper = set.transform(String::toUpperCase);
        assertTrue(upper.contains("A"));
        // Lookups go by mapped values: "a" is in the source but not in the view, so contains must
        // be false.
        assertFalse(upper.contains("a"));
        assertTrue(upper.containsAll(Arrays.asList("A", "B")));
        // containsAll follows the same rule. The source values "a" and "b" are refused even though
        // the source holds them.
        assertFalse(upper.containsAll(Arrays.asList("a", "b")));
        // Copying the view must give the mapped values in the source's order, "A" then "B".
        assertEquals(Arrays.asList("A", "B"), new ArrayList<>(upper));
    }
}
