/*
 * Exception that reports a corrupt response file through the ERR_CORRUPT_RESPONSE_FILE message.
 */
package oracle.sysman.ccr.collector.install;

class CorruptResponseFileException 
  extends ConfigCommandException 
{
CorruptResponseFileException(String responseFileName, String detail)
{
// Order matters: the file name fills P1 and the detail fills P2 of that message.
super(ConfigResponseMsgID.ERR_CORRUPT_RESPONSE_FILE, 
      new String[]{responseFileName,
                   detail},
      14);
}

}
