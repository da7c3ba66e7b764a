/*
 * Pairs one ShareInfo with an error string and stores both as given, with no checks; either may be
 * null.
 */
package com.jalrorio.isport.bean;

import java.io.Serializable;

public class Share implements Serializable{

    private ShareInfo share;
    private String error;

    public Share() {
    }

    public Share(ShareInfo share, String error) {
        this.share = share;
        this.error = error;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
