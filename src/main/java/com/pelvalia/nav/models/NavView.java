/*
 * Plain data for one navigation screen, filled by Gson: ColumnCount chooses list or grid, and
 * Content holds the option buttons shown in order.
 */
package com.pelvalia.nav.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import java.util.List;

public class NavView {
    public String Id;
    public LabelElement Title;
    public GraphicElement Background;
    public GraphicElement Header;
    public int ColumnCount;
    public List<ButtonElement> Content;
}
