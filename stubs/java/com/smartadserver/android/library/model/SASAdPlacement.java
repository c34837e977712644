// Stand-in for the Smart AdServer display SDK (ads): where an ad would be placed (site, page, format, keywords).
package com.smartadserver.android.library.model;

public class SASAdPlacement {

    private final long siteId;
    private final String pageId;
    private final long formatId;
    private final String keywordTargeting;

    public SASAdPlacement(long siteId, String pageId, long formatId, String keywordTargeting) {
        this.siteId = siteId;
        this.pageId = pageId;
        this.formatId = formatId;
        this.keywordTargeting = keywordTargeting;
    }

    @Override
    public String toString() {
        return "site " + siteId + ", page " + pageId + ", format " + formatId
                + (keywordTargeting == null || keywordTargeting.isEmpty() ? "" : ", keywords " + keywordTargeting);
    }
}
