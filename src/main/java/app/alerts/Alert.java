package app.alerts;

import java.util.Date;

import app.api.ApiResponse;
import app.json.JsonName;

/**
 * Timestamps arrive as seconds since the epoch; the getters convert them to millisecond Dates.
 */
public class Alert implements ApiResponse {

    @JsonName("body")
    private String body;

    @JsonName("endDate")
    private long endDate;

    @JsonName("startDate")
    private long startDate;

    @JsonName("title")
    private String title;

    private String note = "";


    @Override
    public void setNote(String s) {
        note = s;
    }

    public String getBody() {
        return body;
    }

    public Date getEndDate() {
        // Seconds to milliseconds: 1000 becomes 1,000,000 ms. Each call returns a new Date.
        return new Date(endDate * 1000L);
    }

    public Date getStartDate() {
        return new Date(startDate * 1000L);
    }

    public String getTitle(){
        return title;
    }
}
