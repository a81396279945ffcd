/*
 * Checks OperatorRegistry.isOneOf with operators whose URIs share one prefix and differ only in
 * the name after it. An operator matches when any listed id names that fragment, and an id the
 * registry does not know matches nothing.
 */
package com.selvario.client.android.app.common.model.operators;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.bellalia.citius.hmb.model.Operator;

import org.junit.Test;

/** A task's operator is recognised by the part of its URI that names it. */
public class OperatorRegistryTest {

    /**
     * Every operator in these tests gets the same prefix, so only the fragment after the hash
     * tells two operators apart.
     */
    private static Operator operator(String name) {
        return new Operator("http://citius.bellalia.es/hmb/operators#" + name);
    }

    @Test
    public void operatorsMatchTheIdsWhoseNameTheirUriCarries() {
        Operator sortTerms = operator("SelvarioSortTerms_Operator");
        assertTrue(OperatorRegistry.isOneOf(sortTerms, OperatorRegistry.sortTermsId()));
        assertFalse(OperatorRegistry.isOneOf(sortTerms, OperatorRegistry.questionnaireOperatorId()));
        assertTrue(OperatorRegistry.isOneOf(sortTerms, OperatorRegistry.questionnaireOperatorId(), OperatorRegistry.sortTermsId()));
    }

    @Test
    public void unknownIdsMatchNothing() {
        assertFalse(OperatorRegistry.isOneOf(operator("SelvarioSortTerms_Operator"), 9999));
    }
}
