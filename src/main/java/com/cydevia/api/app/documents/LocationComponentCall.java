package com.cydevia.api.app.documents;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class LocationComponentCall extends OrganisationLocationComponent {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The number in national form, read as a US number unless it starts with "+", e.g.
     * "6502530000" gives "(650) 253-0000". A number that does not parse is returned as stored,
     * and null stays null.
     */
    @JsonIgnore
    public String getPhoneNumberFormatted() {
        if (phoneNumber == null) {
            return null;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.format(util.parse(phoneNumber, "US"), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (NumberParseException e) {
            return phoneNumber;
        }
    }

    @Override
    public Definition.Types getTypeEnum() {
        return Definition.Types.CALL;
    }
}
