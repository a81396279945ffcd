package es.bellalia.citius.hmb.simplerestclients.factory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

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

    /**
     * When null, createService builds the converter with its no-argument constructor instead of
     * passing a classloader.
     */
    private ClassLoader classLoader = null;
    private Class<?> serviceType = null;
    private List<Interceptor> interceptors = null;


    /**
     * Constructor with no classloader and no interceptors
     * @param serviceType class type of the interface to be implemented
     */
    public ServiceFactory(Class<T> serviceType){
        // A null interceptor collection is accepted and becomes an empty list in the main
        // constructor.
        this(serviceType, null, null);
    }

    /**
     *
     * @param serviceType class type of the interface to be implemented
     * @param interceptors interceptors to be added to every client created by this factory
     * @param classLoader classloader to complete the conversion with
     */
    public ServiceFactory(Class<T> serviceType, Collection<Interceptor> interceptors, ClassLoader classLoader) {
        this.serviceType = serviceType;
        this.classLoader = classLoader;
        // Copying into a new list means later changes to the caller's collection do not reach this
        // factory.
        this.interceptors = new ArrayList<Interceptor>();
        if(interceptors!=null)this.interceptors.addAll(interceptors);
    }

    /**
     * Applies this factory's interceptors to a copy of the given client
     * @return the client with the interceptors added
     */
    protected OkHttpClient applyInterceptors(OkHttpClient client){
        // newBuilder leaves the given client unchanged. Factory interceptors go after any
        // interceptors the client already has, in list order.
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        for (Interceptor interceptor:this.interceptors){
            clientBuilder.addInterceptor(interceptor);
        }
        return clientBuilder.build();
    }
    /**
     * Creates a new client for the given endpoint
     * @return a client with the given settings
     */
    public T createService(String endpoint){
      // Null means no per-client interceptors.
      return createService(endpoint,null);
    }

    /**
     * Creates a new client for the given endpoint, adding the given interceptors for this client only
     */
    public T createServiceWithInterceptors(String endpoint, List<Interceptor> callSpecificInterceptors){
        return createService(endpoint, callSpecificInterceptors);
    }

    /**
     * Creates a new client for the given endpoint, adding the given interceptors for this client only
     */
    public T createService(String endpoint, Collection<Interceptor> callSpecificInterceptors){

        /* Add slash if needed */
        if(!endpoint.endsWith("/")) endpoint = endpoint+"/";

        /* Initialize client and converter */
        ServiceTypeConverter converter = (this.classLoader!=null)?
                new ServiceTypeConverter(classLoader) :
                new ServiceTypeConverter();

        OkHttpClient client = ClientConfig.getClient();
        // Per-client interceptors are added first, and the factory's are added after them by
        // applyInterceptors. A null or empty collection skips the extra rebuild.
        if(callSpecificInterceptors!=null && callSpecificInterceptors.size()>0) {
            OkHttpClient.Builder builder = client.newBuilder();
            for(Interceptor each : callSpecificInterceptors) builder.addInterceptor(each);
            client = builder.build();
        }
        // Retrofit rejects a base URL whose path does not end in "/", which is why the slash is
        // added above. The cast is unchecked because serviceType is stored as Class<?>.
        return (T) new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(applyInterceptors(client))
                .addConverterFactory(converter)
                .build()
                .create(serviceType);

    }
}
