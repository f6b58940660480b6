/*
 * Holds one selected product variant, set once by the constructor and only read through getters
 * afterwards, since the class has no setters.
 */
package utils;

/**
 * One variant (style, type, colour) of the product picked in the quick-order selector.
 */
public class KeDaSelectProduct {
	private String gas_style;
	private String gas_type;
	private String product_code;
	private String product_color;
	private String product_image;
	private String product_name;
	private int product_num;
	private String product_pice;

	/**
	 * Arguments are stored as given with no checks, so null strings pass straight through to the
	 * getters, and the price is kept as text.
	 */
	public KeDaSelectProduct(String gas_style, String gas_type, String product_code, String product_color, String product_image, String product_name, int product_num, String product_pice) {
		this.gas_style = gas_style;
		this.gas_type = gas_type;
		this.product_code = product_code;
		this.product_color = product_color;
		this.product_image = product_image;
		this.product_name = product_name;
		this.product_num = product_num;
		this.product_pice = product_pice;
	}

	public String getGas_style() {
		return gas_style;
	}

	public String getGas_type() {
		return gas_type;
	}

	public String getProduct_code() {
		return product_code;
	}

	public String getProduct_color() {
		return product_color;
	}

	public String getProduct_image() {
		return product_image;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_pice() {
		return product_pice;
	}
}
