/*
 * Holds one memo record: requester and receiver names with their dates as strings, a remark and an
 * integer status. Values are filled in field by field through the setters, with no parsing or
 * checks.
 */
package com.telmelia.mepl.newmaintenanceapp.Model;

public class RegularMemoResponse {
    private String receivedDate, receivedByName, requestedDate, requestedByName, remark;
    private int status;

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public void setReceivedByName(String receivedByName) {
        this.receivedByName = receivedByName;
    }

    public void setRequestedDate(String requestedDate) {
        this.requestedDate = requestedDate;
    }

    public void setRequestedByName(String requestedByName) {
        this.requestedByName = requestedByName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
