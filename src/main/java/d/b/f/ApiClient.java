package d.b.f;

import retrofit2.Retrofit;

/**
 * Holds the one Retrofit instance the app builds for the template server.
 */
public class ApiClient {
    public static Retrofit retrofit;
}
