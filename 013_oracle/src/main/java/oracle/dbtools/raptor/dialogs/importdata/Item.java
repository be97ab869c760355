package oracle.dbtools.raptor.dialogs.importdata;

	/**
	 * toString returns the name, so combo boxes display the name.
	 */
	class Item { // Item class to add 'used' attribute to Object list.
	    String item;
	    boolean used;
	    Item(String item, boolean used){
	    this.item=item;
	    this.used=used;
	    }
	    @Override
	    public String toString(){return item;}
		public boolean isUsed() {
			return used;
		}
		public void setUsed(boolean u) {
			this.used = u;
		} 
	  
	  
	}
