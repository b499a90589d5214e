/*
 * Generic envelope that holds one payload under the name "data" and records its concrete type in
 * JSON so it can be rebuilt on deserialization. The payload object carries a "classname" property
 * whose value is one of the names registered below. Jackson uses that name to choose the class to
 * create.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.BusinessInformation;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.messenger.AppBoard;
import com.cydevia.api.app.objects.messenger.AppBoardListItem;
import com.cydevia.api.app.objects.messenger.AppBoardReply;
import com.cydevia.api.app.objects.messenger.ChatAppContactInfoReq;
import com.cydevia.api.app.objects.messenger.ChatAppContactInfoRes;
import com.cydevia.api.app.objects.messenger.ChatAppGeoInfo;
import com.cydevia.api.app.objects.messenger.ChatMessage;
import com.cydevia.api.app.objects.yesno.Poll;
import com.cydevia.api.app.objects.yesno.Vote;

/**
 * Used only when the mapper wraps root values, in which case the output nests as {"data": {"data":
 * ...}} because the field is also named data.
 */
@JsonRootName("data")
public class Data<T> {
    
    @JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="classname", use = JsonTypeInfo.Id.NAME)
    
    @JsonSubTypes({
    
            @Type(name = "_Installation", value = Installation.class),

            @Type(name = "_user", value = Account.class),

            @Type(name = "Coupon", value = Coupon.class),
            @Type(name = "Loyalty", value = LoyaltyInfo.class),
            @Type(name = "LoyaltyReward", value = LoyaltyReward.class),
            @Type(name = "LoyaltyActivity", value = LoyaltyActivity.class),
            @Type(name = "BusinessInformation", value = BusinessInformation.class),

            @Type(name = "AppCampaign", value = AppCampaign.class),
            @Type(name = "AppMessage", value = AppMessage.class),
            @Type(name = "MessageThread", value = MessageThread.class),
            @Type(name = "String", value = java.lang.String.class),
            
            @Type(name = "ChatMessage", value = ChatMessage.class),
            @Type(name = "ChatAppGeoInfo", value = ChatAppGeoInfo.class),
            @Type(name = "ChatAppContactInfoReq", value = ChatAppContactInfoReq.class),
            @Type(name = "ChatAppContactInfoRes", value = ChatAppContactInfoRes.class),
            
            @Type(name = "Vote", value = Vote.class),
            @Type(name = "Poll", value = Poll.class),
            
            @Type(name = "AppBoard", value = AppBoard.class),
            @Type(name = "AppBoardListItem", value = AppBoardListItem.class),
            @Type(name = "AppBoardReply", value = AppBoardReply.class),

            @Type(name = "MobileVerification", value = MobileVerification.class),

            @Type(name = "MessagingTag", value = MessagingTag.class),
            @Type(name = "MessagingTag[]", value = MessagingTag[].class),

            @Type(name = "OrganisationLocation", value = OrganisationLocation.class),
            @Type(name = "OrganisationInformation", value = OrganisationInformation.class),

    })
    private T data;
    
    /**
     * The no-argument constructor lets Jackson create the wrapper before setting data.
     */
    public Data() {
        this(null);
    }
    
    public Data(T data) {
        this.data = data;
    }
    
    public T getData() {
        return data;
    }
    
    public void setData(T data) {
        this.data = data;
    }
    
}
