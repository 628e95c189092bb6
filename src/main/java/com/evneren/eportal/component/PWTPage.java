package com.evneren.eportal.component;

/**
* <p>A Page-shell component.  This contains the logic to render the "page-shell", which 
* would be all things common to a page, such as header information, top logo, page title, the
* menu bar, etc. along with a container for the components used to build the actual
* header and footer of the page.
*/

public interface PWTPage extends PWTShellContainer
{
}
