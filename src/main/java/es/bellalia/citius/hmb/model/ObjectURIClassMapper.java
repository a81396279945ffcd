/*
 * Keeps a fixed two-way table between ontology type URIs and the model classes that represent
 * them. Code can use it to pick a Java class for an RDF type, or to find the type URI for an
 * object's class. Both maps are filled once in the static initializer when the class is first
 * used, and afterwards they are only read, through the two lookup methods. Every entry is written
 * twice, once per direction, and the pairs are one-to-one, so turning a URI into a class and back
 * returns the same URI.
 */
package es.bellalia.citius.hmb.model;

import java.util.HashMap;
import java.util.Map;

public class ObjectURIClassMapper {

    /**
     * Keyed by the full type URI string and matched with String.equals, so a URI that differs in
     * case, scheme or trailing characters finds nothing. Values are raw Class objects, so callers
     * receive an untyped Class and must cast or check it themselves.
     */
    private static final Map<String, Class> uriToClass = new HashMap<String, Class>();

    /**
     * Inverse of uriToClass, keyed by the exact Class object. Keeping it in step by hand is what
     * makes getUriForClass work: an entry added only to uriToClass would resolve URI to class but
     * return null for the reverse lookup.
     */
    private static final Map<Class, String> classToUri = new HashMap<Class, String>();

    static {

        // The root model type Thing is paired with the RDF Schema Class term rather than a URI in
        // the project's own namespaces, so a generic RDFS class resolves to Thing.
        uriToClass.put("http://www.w3.org/2000/01/rdf-schema#Class", Thing.class);
        classToUri.put(Thing.class, "http://www.w3.org/2000/01/rdf-schema#Class");

        // Each of the following pairs repeats one URI string literally in both puts, so editing a
        // type means changing both strings and both class references together. Each URI and each
        // class must stay unique, because HashMap.put silently replaces an earlier value for the
        // same key and would break the round trip. The order of the pairs has no effect because
        // every key is distinct.
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Sort", Sort.class);
        classToUri.put(Sort.class, "http://citius.bellalia.es/hmb/wfontology.owl#Sort");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Translation", Translation.class);
        classToUri.put(Translation.class, "http://citius.bellalia.es/hmb/wfontology.owl#Translation");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptorParameter", ActionDescriptorParameter.class);
        classToUri.put(ActionDescriptorParameter.class, "http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptorParameter");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptor", ActionDescriptor.class);
        classToUri.put(ActionDescriptor.class, "http://citius.bellalia.es/hmb/wfontology.owl#ActionDescriptor");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Action", Action.class);
        classToUri.put(Action.class, "http://citius.bellalia.es/hmb/wfontology.owl#Action");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ActionParameterValue", ActionParameterValue.class);
        classToUri.put(ActionParameterValue.class, "http://citius.bellalia.es/hmb/wfontology.owl#ActionParameterValue");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ActionGroup", ActionGroup.class);
        classToUri.put(ActionGroup.class, "http://citius.bellalia.es/hmb/wfontology.owl#ActionGroup");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ChoicePathCondition", ChoicePathCondition.class);
        classToUri.put(ChoicePathCondition.class, "http://citius.bellalia.es/hmb/wfontology.owl#ChoicePathCondition");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ConditionDate", ConditionDate.class);
        classToUri.put(ConditionDate.class, "http://citius.bellalia.es/hmb/wfontology.owl#ConditionDate");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Knowledge", Knowledge.class);
        classToUri.put(Knowledge.class, "http://citius.bellalia.es/hmb/wfontology.owl#Knowledge");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#PropertySource", PropertySource.class);
        classToUri.put(PropertySource.class, "http://citius.bellalia.es/hmb/wfontology.owl#PropertySource");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#PropertyContext", PropertyContext.class);
        classToUri.put(PropertyContext.class, "http://citius.bellalia.es/hmb/wfontology.owl#PropertyContext");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Metadata", Metadata.class);
        classToUri.put(Metadata.class, "http://citius.bellalia.es/hmb/wfontology.owl#Metadata");

        // Property and its three specialised kinds each get their own pair. The table has no
        // notion of a type hierarchy, so every concrete class that must be mapped needs an entry
        // of its own.
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Property", Property.class);
        classToUri.put(Property.class, "http://citius.bellalia.es/hmb/wfontology.owl#Property");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ListValueProperty", ListValueProperty.class);
        classToUri.put(ListValueProperty.class, "http://citius.bellalia.es/hmb/wfontology.owl#ListValueProperty");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#MultiValueProperty", MultiValueProperty.class);
        classToUri.put(MultiValueProperty.class, "http://citius.bellalia.es/hmb/wfontology.owl#MultiValueProperty");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#SingleValueProperty", SingleValueProperty.class);
        classToUri.put(SingleValueProperty.class, "http://citius.bellalia.es/hmb/wfontology.owl#SingleValueProperty");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#RuleReference", RuleReference.class);
        classToUri.put(RuleReference.class, "http://citius.bellalia.es/hmb/wfontology.owl#RuleReference");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#FileRuleBase", FileRuleBase.class);
        classToUri.put(FileRuleBase.class, "http://citius.bellalia.es/hmb/wfontology.owl#FileRuleBase");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#RuleBase", RuleBase.class);
        classToUri.put(RuleBase.class, "http://citius.bellalia.es/hmb/wfontology.owl#RuleBase");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#SingleRule", SingleRule.class);
        classToUri.put(SingleRule.class, "http://citius.bellalia.es/hmb/wfontology.owl#SingleRule");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#UserAction", UserAction.class);
        classToUri.put(UserAction.class, "http://citius.bellalia.es/hmb/wfontology.owl#UserAction");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#NativeDataObject", NativeDataObject.class);
        classToUri.put(NativeDataObject.class, "http://citius.bellalia.es/hmb/wfontology.owl#NativeDataObject");

        // The seven value types from BooleanType to StringType each have a separate entry; no
        // shared base type stands in for them here.
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#BooleanType", BooleanType.class);
        classToUri.put(BooleanType.class, "http://citius.bellalia.es/hmb/wfontology.owl#BooleanType");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#DateType", DateType.class);
        classToUri.put(DateType.class, "http://citius.bellalia.es/hmb/wfontology.owl#DateType");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#LongType", LongType.class);
        classToUri.put(LongType.class, "http://citius.bellalia.es/hmb/wfontology.owl#LongType");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#DoubleType", DoubleType.class);
        classToUri.put(DoubleType.class, "http://citius.bellalia.es/hmb/wfontology.owl#DoubleType");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#FloatType", FloatType.class);
        classToUri.put(FloatType.class, "http://citius.bellalia.es/hmb/wfontology.owl#FloatType");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#IntegerType", IntegerType.class);
        classToUri.put(IntegerType.class, "http://citius.bellalia.es/hmb/wfontology.owl#IntegerType");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#StringType", StringType.class);
        classToUri.put(StringType.class, "http://citius.bellalia.es/hmb/wfontology.owl#StringType");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Parameter", Parameter.class);
        classToUri.put(Parameter.class, "http://citius.bellalia.es/hmb/wfontology.owl#Parameter");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#ParameterValue", ParameterValue.class);
        classToUri.put(ParameterValue.class, "http://citius.bellalia.es/hmb/wfontology.owl#ParameterValue");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Operator", Operator.class);
        classToUri.put(Operator.class, "http://citius.bellalia.es/hmb/wfontology.owl#Operator");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Resource", Resource.class);
        classToUri.put(Resource.class, "http://citius.bellalia.es/hmb/wfontology.owl#Resource");

        // For every entry except Thing, the fragment after '#' is the class's simple name spelled
        // exactly, underscores included. Nothing checks this convention, so a typo shows up only
        // when a lookup returns null.
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Operator_Resource_Adapter", Operator_Resource_Adapter.class);
        classToUri.put(Operator_Resource_Adapter.class, "http://citius.bellalia.es/hmb/wfontology.owl#Operator_Resource_Adapter");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#SequenceFlow", SequenceFlow.class);
        classToUri.put(SequenceFlow.class, "http://citius.bellalia.es/hmb/wfontology.owl#SequenceFlow");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Tag", Tag.class);
        classToUri.put(Tag.class, "http://citius.bellalia.es/hmb/wfontology.owl#Tag");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#TaskTranslation", TaskTranslation.class);
        classToUri.put(TaskTranslation.class, "http://citius.bellalia.es/hmb/wfontology.owl#TaskTranslation");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Task", Task.class);
        classToUri.put(Task.class, "http://citius.bellalia.es/hmb/wfontology.owl#Task");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#AutomaticTask", AutomaticTask.class);
        classToUri.put(AutomaticTask.class, "http://citius.bellalia.es/hmb/wfontology.owl#AutomaticTask");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#AndJoin", AndJoin.class);
        classToUri.put(AndJoin.class, "http://citius.bellalia.es/hmb/wfontology.owl#AndJoin");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#AutomaticChoice", AutomaticChoice.class);
        classToUri.put(AutomaticChoice.class, "http://citius.bellalia.es/hmb/wfontology.owl#AutomaticChoice");

        // OrJoin extends AutomaticTask, yet it has its own pair here, so
        // getUriForClass(OrJoin.class) returns the OrJoin URI. A subclass without a pair would get
        // null rather than its superclass's URI, because the lookup does not walk superclasses.
        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#OrJoin", OrJoin.class);
        classToUri.put(OrJoin.class, "http://citius.bellalia.es/hmb/wfontology.owl#OrJoin");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Split", Split.class);
        classToUri.put(Split.class, "http://citius.bellalia.es/hmb/wfontology.owl#Split");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#HumanTask", HumanTask.class);
        classToUri.put(HumanTask.class, "http://citius.bellalia.es/hmb/wfontology.owl#HumanTask");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#UserChoice", UserChoice.class);
        classToUri.put(UserChoice.class, "http://citius.bellalia.es/hmb/wfontology.owl#UserChoice");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTrigger", WorkflowTrigger.class);
        classToUri.put(WorkflowTrigger.class, "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTrigger");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#WorkflowRuleTrigger", WorkflowRuleTrigger.class);
        classToUri.put(WorkflowRuleTrigger.class, "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowRuleTrigger");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#WorkflowExternalTrigger", WorkflowExternalTrigger.class);
        classToUri.put(WorkflowExternalTrigger.class, "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowExternalTrigger");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTranslation", WorkflowTranslation.class);
        classToUri.put(WorkflowTranslation.class, "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTranslation");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTemplate", WorkflowTemplate.class);
        classToUri.put(WorkflowTemplate.class, "http://citius.bellalia.es/hmb/wfontology.owl#WorkflowTemplate");

        uriToClass.put("http://citius.bellalia.es/hmb/wfontology.owl#Workflow", Workflow.class);
        classToUri.put(Workflow.class, "http://citius.bellalia.es/hmb/wfontology.owl#Workflow");

        // From here the entries use two further namespace prefixes. The maps do not group or index
        // by namespace, so a URI resolves only if its full string is listed.
        uriToClass.put("http://citius.bellalia.es/hmb/serviceonto.owl#ServiceGrounding", ServiceGrounding.class);
        classToUri.put(ServiceGrounding.class, "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceGrounding");

        uriToClass.put("http://citius.bellalia.es/hmb/serviceonto.owl#ServiceOperation", ServiceOperation.class);
        classToUri.put(ServiceOperation.class, "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceOperation");

        uriToClass.put("http://citius.bellalia.es/hmb/systemontology.owl#User", User.class);
        classToUri.put(User.class, "http://citius.bellalia.es/hmb/systemontology.owl#User");

        uriToClass.put("http://citius.bellalia.es/hmb/systemontology.owl#UserPropertyValue", UserPropertyValue.class);
        classToUri.put(UserPropertyValue.class, "http://citius.bellalia.es/hmb/systemontology.owl#UserPropertyValue");

        uriToClass.put("http://citius.bellalia.es/hmb/systemontology.owl#ExtendedUser", ExtendedUser.class);
        classToUri.put(ExtendedUser.class, "http://citius.bellalia.es/hmb/systemontology.owl#ExtendedUser");

        uriToClass.put("http://citius.bellalia.es/hmb/systemontology.owl#TaskExecution", TaskExecution.class);
        classToUri.put(TaskExecution.class, "http://citius.bellalia.es/hmb/systemontology.owl#TaskExecution");
    }

    /**
     * Returns the class registered for exactly this URI, or null when there is none. A null
     * argument also gives null, since no entry has a null key. Callers must handle null before
     * instantiating or casting. Example: the Task URI gives Task.class, while the same URI with a
     * trailing slash gives null.
     */
    public static Class getClassForUri(String uri) {
        return uriToClass.get(uri);
    }

    /**
     * Reverse lookup by exact class identity, returning null for null and for any class without
     * its own pair. An instance's getClass() can be passed directly only when that concrete class
     * is registered.
     */
    public static String getUriForClass(Class clazz) {
        return classToUri.get(clazz);
    }
}
