/*
 * A plain bean with one getter and setter per menu field. Its only logic is compareTo, which
 * orders entries by ELM_SortOrder alone. Because Collections.sort is stable, entries with the same
 * sort order keep their fill order. Two entries with equal sort orders compare as 0 even when they
 * differ, so in a TreeSet or as TreeMap keys all but one of them would be dropped.
 */
package utils;

/**
 * One menu entry as the event home shows it, filled from a Menu.json item by
 * MainFragmentsContainerActivity.createMenuList. Entries sort by ELM_SortOrder.
 * ContextMwnuType is "N", "H" or "CH" for left-menu entries.
 */
public class MenuInfo implements Comparable<MenuInfo> {

	/**
	 * Defaults to 0 when no order is set, so such an entry sorts before every entry with a
	 * positive order.
	 */
	private int ELM_SortOrder = 0;
	private String BackgroundImageName = null;
	private String ELM_IconFileName = null;
	private String MenuName = null;
	private String MenuType = null;
	private String ELM_MenuName = null;
	private String ELM_AccessCode = null;
	/**
	 * False unless set, so an entry is treated as not needing authentication by default.
	 */
	private boolean ELM_IsAuthReq = false;
	private String ELP_ControllerParameter = null;
	private String CEI_CustomElementItemKEY = null;
	private String CustomLinkKEY = null;
	private String ContextMwnuType = null;
	/**
	 * A view flag held next to the menu data; it starts false on every new entry.
	 */
	private boolean selected = false;

	public int getELM_SortOrder() {
		return ELM_SortOrder;
	}

	public void setELM_SortOrder(int eLM_SortOrder) {
		ELM_SortOrder = eLM_SortOrder;
	}

	public String getBackgroundImageName() {
		return BackgroundImageName;
	}

	public void setBackgroundImageName(String backgroundImageName) {
		BackgroundImageName = backgroundImageName;
	}

	public String getELM_IconFileName() {
		return ELM_IconFileName;
	}

	public void setELM_IconFileName(String eLM_IconFileName) {
		ELM_IconFileName = eLM_IconFileName;
	}

	public String getMenuName() {
		return MenuName;
	}

	public void setMenuName(String menuName) {
		MenuName = menuName;
	}

	public String getMenuType() {
		return MenuType;
	}

	public void setMenuType(String menuType) {
		MenuType = menuType;
	}

	public String getELM_MenuName() {
		return ELM_MenuName;
	}

	public void setELM_MenuName(String eLM_MenuName) {
		ELM_MenuName = eLM_MenuName;
	}

	public String getELM_AccessCode() {
		return ELM_AccessCode;
	}

	public void setELM_AccessCode(String eLM_AccessCode) {
		ELM_AccessCode = eLM_AccessCode;
	}

	public boolean isELM_IsAuthReq() {
		return ELM_IsAuthReq;
	}

	public void setELM_IsAuthReq(boolean eLM_IsAuthReq) {
		ELM_IsAuthReq = eLM_IsAuthReq;
	}

	public String getELP_ControllerParameter() {
		return ELP_ControllerParameter;
	}

	public void setELP_ControllerParameter(String eLP_ControllerParameter) {
		ELP_ControllerParameter = eLP_ControllerParameter;
	}

	public String getCEI_CustomElementItemKEY() {
		return CEI_CustomElementItemKEY;
	}

	public void setCEI_CustomElementItemKEY(String cEI_CustomElementItemKEY) {
		CEI_CustomElementItemKEY = cEI_CustomElementItemKEY;
	}

	public String getCustomLinkKEY() {
		return CustomLinkKEY;
	}

	public void setCustomLinkKEY(String customLinkKEY) {
		CustomLinkKEY = customLinkKEY;
	}

	public String getContextMwnuType() {
		return ContextMwnuType;
	}

	public void setContextMwnuType(String contextMwnuType) {
		ContextMwnuType = contextMwnuType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int compareTo(MenuInfo another) {
		// Compares the two values instead of subtracting them, so extreme orders cannot overflow.
		// For example, 3 against 7 gives -1, and 7 against 7 gives 0.
		return ELM_SortOrder < another.ELM_SortOrder ? -1
				: (ELM_SortOrder == another.ELM_SortOrder ? 0 : 1);
	}
}
