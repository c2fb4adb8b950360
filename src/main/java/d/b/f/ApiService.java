/*
 * Fetches the template list with one GET whose path is inserted as given, without re-encoding,
 * plus a q query.
 */
package d.b.f;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The template server's API.
 */
public interface ApiService {
    @GET("{path}")
    Call<VideoResponse> fetchVideos(@Path(value = "path", encoded = true) String path, @Query("q") String query);
}
