/*
 * Holds end-of-day loyalty settings read from JSON: two message texts and a push policy made of a
 * mode and a wait value. Unknown JSON keys are skipped, so extra fields in the input do not make
 * binding fail.
 */
package com.cydevia.api.app.objects.loyaltea;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EodLoyalty {
    private String messageScanComplete;
    private String messageSuccessfulVerification;
    /**
     * Defaults to immediately when the JSON omits the key; an explicit JSON null still reaches the
     * setter and replaces it with null.
     */
    private EodPushModes eodPushMode = EodPushModes.immediately;
    /**
     * Stays 0 when the key is absent; no unit or range is applied to it here.
     */
    private int eodPushWait;

    public String getMessageScanComplete() {
        return messageScanComplete;
    }

    public void setMessageScanComplete(String messageScanComplete) {
        this.messageScanComplete = messageScanComplete;
    }

    public String getMessageSuccessfulVerification() {
        return messageSuccessfulVerification;
    }

    public void setMessageSuccessfulVerification(String messageSuccessfulVerification) {
        this.messageSuccessfulVerification = messageSuccessfulVerification;
    }

    public EodPushModes getEodPushMode() {
        return eodPushMode;
    }

    public void setEodPushMode(EodPushModes eodPushMode) {
        this.eodPushMode = eodPushMode;
    }

    public int getEodPushWait() {
        return eodPushWait;
    }

    public void setEodPushWait(int eodPushWait) {
        this.eodPushWait = eodPushWait;
    }

    /**
     * Jackson matches these by constant name by default, so the JSON must carry exactly the
     * lowercase strings wait, immediately or no.
     */
    public enum EodPushModes{
        wait,
        immediately,
        no
    }
}
