package com.selvario.client.android.app.common.services;

import android.content.Context;

import com.selvario.client.android.app.common.challenge.BaseChallengeFragment;
import com.selvario.client.android.app.common.model2.TaskItem;

import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Task;

/**
 * Interfaz para detectar que Fragment crear para un operador y tarea (según sus data)
 */
public interface OperatorHandler extends Lifecycle {
    /**
     * Indica si el operador indicado en la tarea es soportado
     *
     * @return True si es soportado
     */
    boolean isSupported(TaskItem t);

    /**
     * Indica si un operador puede ser usado dentro de un contexto de tarea
     *
     * @param t    contexto de tarea
     * @param oper operador a usar
     * @return true si puede ser usado
     */
    boolean accepts(Task t, Operator oper);

    /**
     * Retorna el Fragment que implementa el operador para la tarea
     */
    BaseChallengeFragment createFragment(TaskItem t);

    /**
     * Devuelve una descripción del operador
     */
    String describeOperator(Context context, Operator operator);

}
