/*
 * Holds constant integer resource IDs, each assigned once in the static initializer when the class
 * is first loaded.
 */
package androidx.fragment;

public final class R$id {
  public static final int fragment_container_view_tag;

  public static final int special_effects_controller_view_tag;

  public static final int visible_removing_fragment_view_tag;

  static {
    fragment_container_view_tag = 0x7f0a0258;
    special_effects_controller_view_tag = 0x7f0a0619;
    visible_removing_fragment_view_tag = 0x7f0a07b1;
  }

  /**
   * The private constructor blocks instantiation, so the class is used only through its static
   * fields.
   */
  private R$id() {}
}
