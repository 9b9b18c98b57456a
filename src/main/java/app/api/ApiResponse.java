package app.api;

/**
 * A body that JsonRequest fills from a JSON response.
 */
public interface ApiResponse {

    void setNote(String s);
}
