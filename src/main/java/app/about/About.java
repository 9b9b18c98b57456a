/*
 * A Realm-stored, serializable record with an id, tag, title, two URLs and two timestamps kept as
 * seconds; Lombok generates the other accessors.
 */
package app.about;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

public @Data class About extends RealmObject implements Serializable {

    public About(){}

    /**
     * Timestamps are stored in seconds, and multiplying by 1000 gives the milliseconds Date
     * expects, so 1500 becomes 1,500,000 ms.
     */
    public Date getCreatedAt(){
        return new Date(createdAt * 1000);
    }
    public Date getUpdatedAt(){
        return new Date(updatedAt * 1000);
    }


    @SerializedName(value = "id")
    private String id;

    private String tag;

    private String title;

    private String appUrl;

    private String htmlUrl;

    private long createdAt;

    private long updatedAt;
}
