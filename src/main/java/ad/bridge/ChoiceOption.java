/*
 * A selectable option that can hold further options of the same type, forming a tree of choices.
 */
package ad.bridge;

import java.util.List;

public interface ChoiceOption {
    String getId();

    String getName();

    boolean getIsSelected();

    void setIsSelected(boolean selected);

    boolean hasSecondOptions();

    List getOptions();

    void addOption(ChoiceOption option);

    boolean isValid();
}
