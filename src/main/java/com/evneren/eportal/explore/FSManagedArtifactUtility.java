/*
 * Resolves an artifact file name for a colon-separated type by checking which candidate names
 * exist under the conventions' artifact root. Candidates run from the full type up to its first
 * noun, with nouns joined by the conventions' sub-type separator. For each form the
 * variation-specific name is tried before the plain one, then the default artifact name, and null
 * means none exists. A static helper maps the request's servlet path to a canonical folder under
 * the web application's real path.
 */
package com.evneren.eportal.explore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class FSManagedArtifactUtility
{
    private String buildArtifactName(final String typeString, final String variation,
                                     final ArtifactStoreConventions artifactStoreConventions)
    {
        // A null or empty variation adds nothing, giving type plus extension.
        final String variationExt = (variation == null || variation.length() <= 0) ? "" : artifactStoreConventions.getVariationSeparator() + variation;
        return typeString + variationExt + artifactStoreConventions.getArtifactExtension();
    }

    private boolean isArtifactPresent(final String artifact, final File artifactsRoot)
    {
        return new File(artifactsRoot, artifact).exists();
    }

    protected String getArtifactForType_NoInheritance(final String typeString, final String variation,
                                                      final ArtifactStoreConventions artifactStoreConventions)
    {
        // Only variations of letters and digits get a candidate; any other character, such as a
        // dot or slash, leaves just the plain name. An empty variation matches the pattern but
        // builds the plain name, so that name is checked twice.
        final List possibilities = new ArrayList(2);
        // try the variation-specific artifact first
        if (variation != null && variation.matches("[a-zA-Z0-9]*"))
            possibilities.add(buildArtifactName(typeString, variation, artifactStoreConventions));
        // then the artifact without a variation
        possibilities.add(buildArtifactName(typeString, null, artifactStoreConventions));

        String artifact = null;
        for (final Iterator iterator = possibilities.iterator(); iterator.hasNext(); )
        {
            final String possibility = (String) iterator.next();
            if (isArtifactPresent(possibility, artifactStoreConventions.getArtifactRoot()))
            {
                artifact = possibility;
                break;
            }
        }
        return artifact;
    }

    private String resolveArtifactForType(final String typeString, final String variation,
                                         final ArtifactStoreConventions artifactStoreConventions)
    {
        String artifact = null;
        // Longest prefix first: for "doc:pdf:v2" with separator "_" the forms are "doc_pdf_v2",
        // "doc_pdf", then "doc", so the closest ancestor with an artifact wins.
        final List typeStack = TypeReference.getTypeStack(typeString);
        for (int i = typeStack.size() - 1; i >= 0; i--)
        {
            // Capacity equals the full compound length, adjusting each of the size-1 separators by
            // the length difference; it only sizes the buffer.
            final StringBuffer compoundTypeBuff = new StringBuffer(
                    typeString.length() + (artifactStoreConventions.getSubTypeSeparator().length() - TypeReference.TYPE_SEPARATOR.length()) * (typeStack.size() - 1));
            for (int j = 0; j <= i; j++)
            {
                compoundTypeBuff.append((String) typeStack.get(j));
                if (j < i)
                    compoundTypeBuff.append(artifactStoreConventions.getSubTypeSeparator());
            }

            artifact = getArtifactForType_NoInheritance(compoundTypeBuff.toString(), variation, artifactStoreConventions);
            if (artifact != null)
                break;
        }
        // The default name follows the same variation rule and may also be absent, leaving null.
        if (artifact == null)
            artifact = getArtifactForType_NoInheritance(artifactStoreConventions.getDefaultArtifactName(), variation,
                                                        artifactStoreConventions);
        return artifact;
    }

    public static File getFolderOfServlet(final PageContext pageContext)
            throws IOException
    {
        // For servlet path "/app/page.jsp" the parent "/app" is resolved against the context
        // root's real path, then made canonical.
        final File servletFile = new File(
                ((HttpServletRequest) pageContext.getRequest()).getServletPath()).getParentFile();
        File folder =
                new File(pageContext.getServletContext().getRealPath(""));
        folder = new File(folder, servletFile.getPath()).getCanonicalFile();
        return folder;
    }

    public String getArtifactForType(final String typeString, final String variation,
                                                final Context context,
                                                final ArtifactStoreConventions artifactStoreConventions)
    {
        return resolveArtifactForType(typeString, variation, artifactStoreConventions);
    }
}
