<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a channel description (<channel title=".." url=".."/>) into a WML card. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:template match="/channel">
    <card id="channel" title="{@title}">
      <p><xsl:value-of select="@title"/></p>
      <p><a href="{@url}">Open</a></p>
    </card>
  </xsl:template>
</xsl:stylesheet>
