package schemehandlers;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.schemetransfer.SchemeEntity;

/** Handles one external deep link; true when it took the link. */
public interface SchemeHandler {
    boolean handle(boolean fromOutside, FragmentActivity activity, SchemeEntity entity);
}
