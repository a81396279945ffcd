package com.selvario.client.android.app.common.model.operators;

/**
 * Enumerado con las clases de operadores conocidas por la aplicación
 */
public enum OperatorClass {
    /**
     * The order of the constants sets ordinal() and compareTo(), so adding new classes at the end
     * keeps the existing ordinals.
     */
    QUEST,
    IMAGE,
    MOBILE,
    SOCIAL,
    INFO,
    AUDIO
}
