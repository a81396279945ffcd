package es.bellalia.citius.hmb.simplerestclients.factory;

import b.t;
import b.w;

import es.bellalia.citius.hmb.simplerestclients.http.ClientConfig;
import es.bellalia.citius.hmb.simplerestclients.serialization.ServiceTypeConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Retrofit;

/**
 *
 * This class is a mid-level client factory that creates an instance of a REST client into a given path, with a given set of client interceptors
 */
public class ServiceFactory<T> {

    private ClassLoader classLoader = null;
    private Class<?> serviceType = null;
    private List<t> interceptors = null;


    /**
     * Constructor with no classloader and no interceptors
     * @param serviceType class type of the interface to be implemented
     */
    public ServiceFactory(Class<T> serviceType){
        this(serviceType, null, null);
    }

    /**
     *
     * @param serviceType class type of the interface to be implemented
     * @param interceptors interceptors to be added to every client created by this factory
     * @param classLoader classloader to complete the conversion with
     */
    public ServiceFactory(Class<T> serviceType, Collection<t> interceptors, ClassLoader classLoader) {
        this.serviceType = serviceType;
        this.classLoader = classLoader;
        this.interceptors = new ArrayList<t>();
        if(interceptors!=null)this.interceptors.addAll(interceptors);
    }

    /**
     * Applies this factory's interceptors to a copy of the given client
     * @return the client with the interceptors added
     */
    protected w applyInterceptors(w call){
        w.a_2 callBuilder = call.x();
        for (t interceptor:this.interceptors){
            callBuilder.a(interceptor);
        }
        return callBuilder.a();
    }
    /**
     * Creates a new client for the given endpoint
     * @return a client with the given settings
     */
    public T createService(String endpoint){
      return createService(endpoint,null);
    }

    /**
     * Creates a new client for the given endpoint, adding the given interceptors for this client only
     */
    public T createService(String endpoint, Collection<t> callSpecificInterceptors){

        /* Add slash if needed */
        if(!endpoint.endsWith("/")) endpoint = endpoint+"/";

        /* Initialize client and converter */
        ServiceTypeConverter converter = (this.classLoader!=null)?
                new ServiceTypeConverter(classLoader) :
                new ServiceTypeConverter();

        w client = ClientConfig.getClient();
        if(callSpecificInterceptors!=null && callSpecificInterceptors.size()>0) {
            w.a_2 builder = client.x();
            for(t each : callSpecificInterceptors) builder.a(each);
            client = builder.a();
        }
        return (T) new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(applyInterceptors(client))
                .addConverterFactory(converter)
                .build()
                .create(serviceType);

    }
}
