<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a ReportSet into XSL-FO: per Report its Comment as heading, then "name: text" for each element holding text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:param name="font" select="'sans-serif'"/>
	<xsl:param name="color" select="'#000000'"/>

	<xsl:template match="/ReportSet">
		<fo:root font-family="{$font}">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-height="29.7cm" page-width="21cm" margin="2cm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block/>
					<xsl:apply-templates select="Report"/>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>

	<xsl:template match="Report">
		<fo:block font-size="14pt" font-weight="bold" color="{$color}" space-before="12pt" space-after="6pt">
			<xsl:value-of select="@Comment"/>
		</fo:block>
		<xsl:for-each select=".//*[normalize-space(text())]">
			<fo:block><xsl:value-of select="name()"/>: <xsl:value-of select="normalize-space(text())"/></fo:block>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
