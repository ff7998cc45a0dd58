package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK (not served whole): a link to share. */
public class ShareLinkContent {
    public Uri contentUrl;

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
