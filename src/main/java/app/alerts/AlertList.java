/*
 * Gson fills this wrapper from a JSON object whose alerts array becomes a list of Alert.
 */
package app.alerts;

import java.util.List;

import app.api.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class AlertList implements ApiResponse {

    @SerializedName("alerts")
    private List<Alert> alerts;

    private String note = "";


    @Override
    public void setNote(String s) {
        note = s;
    }

    /**
     * Returns the stored list itself, as a raw List.
     */
    public List getAlerts(){
        return this.alerts;
    }
}
