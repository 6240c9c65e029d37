/*
 * Extends AdBaseActivity's permission path with an empty view-setup hook and a share helper getter
 * that returns null. Callers must check that result before calling init.
 */
package unnamed;

/**
 * Base of the editor and share screens. The share helper belongs to the ad stand-in and is not
 * supplied.
 */
public class ShareBaseActivity extends AdBaseActivity {

    /** What a share helper offers its screen. */
    public interface ShareHelper {
        void init();
    }

    /** The screens need no shared views set up beyond their own. */
    public void initBaseViews() {
    }

    /** Stand-in: no share helper, so callers skip it. */
    public ShareHelper getShareHelper() {
        return null;
    }
}
