/*
 * Immutable value that pairs an operator's numeric id with the sub-URI text used to recognise it
 * and its OperatorClass. Equality and hashing cover all three fields, so instances can serve as
 * keys.
 */
package com.selvario.client.android.app.common.model.operators;

import kotlin.jvm.internal.Intrinsics;

/**
 * Referencia a un operador por identificador, sub uri y clase de operador
 */
public final class OperatorRef {
    private final int id;

    private final String subUri;

    private final OperatorClass operClass;

    /**
     * Obtiene el identificador
     */
    public final int getId() {
        return id;
    }

    /**
     * Obtiene la subUri (parte de la URI que identifica al operador)
     */
    public final String getSubUri() {
        return subUri;
    }

    /**
     * Stores the arguments as given, with no null checks; subURI and operClass may be null, and
     * equals, hashCode and toString all accept that.
     */
    public OperatorRef(int id, String subURI, OperatorClass operClass) {
        this.id = id;
        this.subUri = subURI;
        this.operClass = operClass;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OperatorRef) {
                OperatorRef other = (OperatorRef) o;
                // Intrinsics.areEqual is a null-safe equals, so two refs with null subUri still
                // compare equal when id and operClass match.
                if (this.id == other.id && Intrinsics.areEqual(this.subUri, other.subUri) && Intrinsics.areEqual(this.operClass, other.operClass)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination; for id 101 with null subUri and operClass the hash
        // is (101*31 + 0)*31 + 0 = 97061.
        int idHash = this.id * 31;
        String subUriValue = this.subUri;
        int partialHash = (idHash + (subUriValue != null ? subUriValue.hashCode() : 0)) * 31;
        OperatorClass operClassValue = this.operClass;
        return partialHash + (operClassValue != null ? operClassValue.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "OperatorRef(id=" + this.id + ", subURI=" + this.subUri + ", operClass=" + this.operClass + ")";
    }
}
