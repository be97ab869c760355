/*
 * Korean text for the twelve keys, chosen through the _ko suffix; the characters sit directly in
 * the source, so the compiler's source encoding must match the file.
 */
package Components.oracle.rdbms.plsql.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

public class CompRes_ko extends ListResourceBundle
{

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Pairs are key then value; Required_ALL is the only entry whose text has several words other
   * than the two progress messages and COMPONENT_DESC_ALL.
   */
  static final Object[][] contents = {
    {
      "Complete_ALL","전체"
    }
    ,
    {
      "Minimal_DESC_ALL","최소"
    }
    ,
    {
      "cs_buildClientSharedLibs_ALL","클라이언트 공유 라이브러리 작성 중"
    }
    ,
    {
      "Typical_DESC_ALL","기본"
    }
    ,
    {
      "Typical_ALL","기본"
    }
    ,
    {
      "COMPONENT_DESC_ALL","오라클의 SQL로 확장된 절차 중심 언어입니다."
    }
    ,
    {
      "cs_linkPLSQLExecs_ALL","PLSQL 실행 파일 링크 중"
    }
    ,
    {
      "Complete_DESC_ALL","전체"
    }
    ,
    {
      "Required_ALL","필수 구성 요소"
    }
    ,
    {
      "Custom_ALL","사용자"
    }
    ,
    {
      "Minimal_ALL","최소"
    }
    ,
    {
      "Custom_DESC_ALL","사용자"
    }
  };
}
