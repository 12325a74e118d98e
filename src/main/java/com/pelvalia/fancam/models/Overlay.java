/*
 * One selectable overlay with landscape, portrait and preview assets, plus two flags that callers
 * set once each asset is available.
 */
package com.pelvalia.fancam.models;

import com.pelvalia.mobilecore.models.elements.Asset;

public class Overlay {

    public Asset LandscapeAsset;
    public Asset PortraitAsset;
    public Asset PreviewAsset;

    private boolean _landscapeAssetAvailable;
    private boolean _portraitAssetAvailable;

    public void flagPortraitAssetAvailable() {
        _portraitAssetAvailable = true;
    }

    public void flagLandscapeAssetAvailable() {
        _landscapeAssetAvailable = true;
    }

    /**
     * Portrait must always be flagged. Landscape counts only when an asset is set, so an overlay
     * with a null LandscapeAsset is ready after flagPortraitAssetAvailable alone.
     */
    public boolean allAssetsAvailable() {
        return _portraitAssetAvailable && (LandscapeAsset == null || _landscapeAssetAvailable);
    }
}
