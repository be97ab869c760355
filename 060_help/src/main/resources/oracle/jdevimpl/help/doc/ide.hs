<?xml version="1.0" encoding="UTF-8"?>
<helpset version="1.0">
  <title>IDE Help</title>
  <maps>
    <mapref location="map.xml"/>
  </maps>
  <view>
    <label>Contents</label>
    <type>oracle.help.navigator.tocNavigator.TOCNavigator</type>
    <data engine="oracle.jdevimpl.help.JDevXMLTOCEngine">toc.xml</data>
  </view>
  <view>
    <label>Index</label>
    <type>oracle.help.navigator.keywordNavigator.KeywordNavigator</type>
    <data engine="oracle.jdevimpl.help.JDevXMLTOCEngine">toc.xml</data>
  </view>
</helpset>
