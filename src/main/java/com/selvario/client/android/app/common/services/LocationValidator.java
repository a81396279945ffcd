package com.selvario.client.android.app.common.services;

import android.location.Location;

import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.Task;

/**
 * Checker de proximidad a una localizacion de la tarea
 */
public interface LocationValidator extends Lifecycle {
    /**
     * Uses the implementation's default radius.
     */
    boolean isWithinRange(Task task, Geolocation missionLocation, Location locationFromPhone);

    /**
     * Comprueba la proximidad con un radio de aceptación dado
     *
     * @param locationFromPhone   sensor de localización
     * @param acceptationDistance (en metros) distancia máxima para aceptar
     */
    boolean isWithinRange(Task task, Geolocation missionLocation, Location locationFromPhone, int acceptationDistance);
}
