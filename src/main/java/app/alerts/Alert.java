/*
 * Gson fills one alert from the JSON fields body, title, startDate and endDate; dates are kept as
 * epoch seconds and turned into Date objects when read.
 */
package app.alerts;

import java.util.Date;

import app.api.ApiResponse;
import com.google.gson.annotations.SerializedName;

public class Alert implements ApiResponse {

    @SerializedName("body")
    private String body;

    @SerializedName("endDate")
    private long endDate;

    @SerializedName("startDate")
    private long startDate;

    @SerializedName("title")
    private String title;

    /**
     * Starts empty and changes only through setNote from ApiResponse.
     */
    private String note = "";


    @Override
    public void setNote(String s) {
        note = s;
    }

    public String getBody() {
        return body;
    }

    /**
     * The 1000L multiplier converts seconds to milliseconds in long arithmetic, so 60 becomes
     * 60,000 ms.
     */
    public Date getEndDate() {
        return new Date(endDate * 1000L);
    }

    public Date getStartDate() {
        return new Date(startDate * 1000L);
    }

    public String getTitle(){
        return title;
    }
}
