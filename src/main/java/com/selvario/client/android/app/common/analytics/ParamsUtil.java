/*
 * Keeps a static switch that gates event tracking and a fluent builder that collects key/value
 * pairs into a HashMap for event parameters.
 */
package com.selvario.client.android.app.common.analytics;

import com.eventlog.client.EventLog;
import com.eventlog.client.model.LogEvent;

import java.util.HashMap;
import java.util.Map;

public class ParamsUtil {
    private static boolean enabled=false;

    /**
     * Forwards the event to EventLog only while enabled is true; the flag starts false, so until
     * it is changed every call returns without logging.
     */
    public static void track(LogEvent event){
        if(!enabled){
            return;
        }
        EventLog.track(event);
    }

    public static ParamsBuilder<String,String> newParams(){
        return new ParamsBuilder<String, String>();
    }

    public static class ParamsBuilder<K,V>{

        Map<K,V> p;

        public ParamsBuilder(){
            p=new HashMap<>();
        }

        /**
         * Returns the same builder so calls can be chained; adding a key twice keeps only the
         * later value, as HashMap.put replaces it.
         */
        public ParamsBuilder<K,V> add(K key, V value){
            p.put(key,value);
            return this;
        }

        /**
         * Hands back the builder's own map, so any add after this call also changes the returned
         * map.
         */
        public Map<K,V> getParams(){
            return p;
        }
    }
}
