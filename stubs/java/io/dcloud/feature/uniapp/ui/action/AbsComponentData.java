// Stand-in for the uni-app runtime (not served by any registry): the data a component is created from.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
