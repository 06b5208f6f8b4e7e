/*
 * Maps each XML resource name to the int ID Android uses to load that file. The IDs use the same
 * layout as the string IDs but with type byte 0x15, and the class holds only constants.
 */
package com.dorrara.dorrara;

public final class R$xml {
  /**
   * Entries 0 to 12 follow the names' character order, so the first name takes 0x7f150000 and the
   * thirteenth takes 0x7f15000c.
   */
  public static final int appsflyer_backup_rules = 0x7f150000;
  public static final int backup_rules = 0x7f150001;
  public static final int file_paths = 0x7f150002;
  public static final int file_provider_paths = 0x7f150003;
  public static final int image_share_filepaths = 0x7f150004;
  public static final int imagepicker_provider_paths = 0x7f150005;
  public static final int network_security_config = 0x7f150006;
  public static final int rn_dev_preferences = 0x7f150007;
  public static final int share_download_paths = 0x7f150008;
  public static final int standalone_badge = 0x7f150009;
  public static final int standalone_badge_gravity_bottom_end = 0x7f15000a;
  public static final int standalone_badge_gravity_bottom_start = 0x7f15000b;
  public static final int standalone_badge_gravity_top_start = 0x7f15000c;

  private R$xml() {
  }
}
