package com.pelvalia.walkthrough.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;

import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.walkthrough.models.WalkthroughPage;

/**
 * A view model for a single walkthrough page
 */
public class WalkthroughPageViewModel extends BaseObservable
{
    /**
     * The wrapped page model. Getters read its fields on every call and cache nothing here.
     */
    private WalkthroughPage _template;

    /**
     * Constructor
     * @param page The Walkthrough Page model to wrap in this ViewModel
     */
    public WalkthroughPageViewModel(@NonNull WalkthroughPage page)
    {
        _template = page;
    }

    /**
     * Gets the graphic of the background for the walkthrough page
     * @return The graphic of the background for the walkthrough page
     */
    @Bindable
    public GraphicElement getBackground()
    {
        // @NonNull on the constructor is not enforced at runtime. A null page makes every getter
        // return null instead of throwing, so bindings see no element.
        if(_template == null)
            return null;
        else
            return _template.Background;
    }

    /**
     * Gets the graphic of the header for the walkthrough page
     * @return The graphic of the header for the walkthrough page
     */
    @Bindable
    public GraphicElement getHeader()
    {
        if(_template == null)
            return null;
        else
            return _template.Header;
    }

    /**
     * Gets the graphic of the footer for the walkthrough page
     * @return The graphic of the footer for the walkthrough page
     */
    @Bindable
    public GraphicElement getFooter()
    {
        if(_template == null)
            return null;
        else
            return _template.Footer;
    }

    /**
     * Gets the title label for the walkthrough page
     * @return The title label for the walkthrough page
     */
    @Bindable
    public LabelElement getTitleLayout()
    {
        if(_template == null)
            return null;
        else
            return _template.Title;
    }

    /**
     * Gets the body text label for the walkthrough page
     * @return The body text label for the walkthrough page
     */
    @Bindable
    public LabelElement getBodyTextLayout()
    {
        if(_template == null)
            return null;
        else
            return _template.BodyText;
    }
}
