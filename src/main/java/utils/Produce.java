/*
 * A plain mutable bean with one getter and one setter per field and no logic. Callers fill it
 * field by field and read it back, so any field never set stays null, or 0 for num and ischeck.
 */
package utils;

/**
 * One product line of the local cart (table myproduce) or of a product list; id holds the product code.
 */
public class Produce {
	private String id;
	private String name;
	private String mode;
	private String size;
	/**
	 * The price is kept as a String, so any arithmetic on it needs parsing by the caller.
	 */
	private String pice;
	private String pic;
	/**
	 * Quantity, 0 until setNum is called; setNum applies no check, so zero or negative values are
	 * stored as given.
	 */
	private int num;
	/**
	 * Read and written as a plain int with no range enforced, so any value set is returned
	 * unchanged.
	 */
	private int ischeck;
	private String config;
	private String coler;
	private String gas;
	private String configType;
	private String colorType;
	private String gasType;
	private String numnerType;
	private String pack_memo;
	/**
	 * pcs and packNumber are text rather than numbers, so counts come back as strings.
	 */
	private String pcs;
	private String packNumber;
	private String zdqdl;

	public String getId() {
		return id;
	}

	/**
	 * Stored as given; two Produce objects compare by reference, since equals and hashCode are not
	 * overridden.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPice() {
		return pice;
	}

	public void setPice(String pice) {
		this.pice = pice;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getColer() {
		return coler;
	}

	public void setColer(String coler) {
		this.coler = coler;
	}

	public String getGas() {
		return gas;
	}

	public void setGas(String gas) {
		this.gas = gas;
	}

	public String getConfigType() {
		return configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public String getColorType() {
		return colorType;
	}

	public void setColorType(String colorType) {
		this.colorType = colorType;
	}

	public String getGasType() {
		return gasType;
	}

	public void setGasType(String gasType) {
		this.gasType = gasType;
	}

	public String getNumnerType() {
		return numnerType;
	}

	public void setNumnerType(String numnerType) {
		this.numnerType = numnerType;
	}

	public String getPack_memo() {
		return pack_memo;
	}

	public void setPack_memo(String pack_memo) {
		this.pack_memo = pack_memo;
	}

	public String getPcs() {
		return pcs;
	}

	public void setPcs(String pcs) {
		this.pcs = pcs;
	}

	public String getPackNumber() {
		return packNumber;
	}

	public void setPackNumber(String packNumber) {
		this.packNumber = packNumber;
	}

	public String getZdqdl() {
		return zdqdl;
	}

	public void setZdqdl(String zdqdl) {
		this.zdqdl = zdqdl;
	}
}
