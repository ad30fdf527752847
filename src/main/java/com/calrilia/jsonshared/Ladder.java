/*
 * Builds a five-column Swing price ladder: a fixed descending list of odds runs down the centre,
 * with back and lay volume columns and two outer columns for the user's own bets. Every column's
 * list model holds one row per ladder price, so a row index means the same price in all five
 * columns. updatePrices reads a runner JSON object, selects the row of the last traded price and
 * writes the available back and lay volumes. Own-bet totals arrive either as "~"-separated strings
 * through setUnMatchedModels, or as JSONBet objects summed into four hashtables (initHashes, then
 * setBets or setMatchedBets, then setBetCells). centerLadder scrolls the price column around the
 * row held in ladderIndex.
 */
package com.calrilia.jsonshared;

import com.calrilia.betting.JSONBet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * This class is concerned with the display of a ladder style betting system.
 */
public class Ladder extends JPanel {

    /**
     * Sets columnPanel's length when the object is created; the constructor fills slots 0 to 4 by
     * hand and adds a spacer after each of the first four.
     */
    private int columns = 5;
    private int pricesSize = 0;
    /**
     * Row of the last traded price, which centerLadder scrolls around; it starts one past the last
     * row until refreshLadder sets it.
     */
    private int ladderIndex;
    private long selectionId;
    private double price = 1;
    private JPanel columnPanel[] = new JPanel[columns];
    /**
     * Descending ladder of prices; row i of every list model shows data for prices.get(i).
     */
    private LinkedList<Double> prices = new LinkedList<>();
    private 
            DefaultListModel pricesModel = new DefaultListModel();
    private 
            DefaultListModel backPricesModel = new DefaultListModel();
    private 
            DefaultListModel layPricesModel = new DefaultListModel();
    private 
            DefaultListModel unMatchedBacksListModel = new DefaultListModel();
    private 
            DefaultListModel unMatchedLaysListModel = new DefaultListModel();
    private JList pricesList = new JList(pricesModel);
    public JList backPricesList = new JList(backPricesModel);
    public JList layPricesList = new JList(layPricesModel);
    public JList unMatchedBacksList = new JList(unMatchedBacksListModel);
    public JList unMatchedLaysList = new JList(unMatchedLaysListModel);
    /**
     * The prototype strings fix each column's cell width through setPrototypeCellValue, so cells
     * are not measured one by one.
     */
    private String oddsPrototype = "1234";
    private String volumePrototype = "100000";
    /**
     * Stays true until the first traded price arrives, so the ladder re-centres itself only once
     * and later updates move the selection without scrolling.
     */
    private boolean newLadder = true;
    /**
     * Each of the four tables maps an Integer row index to a Double total; they stay null until
     * initHashes runs.
     */
    private Hashtable unMatchedBackHash;
    private Hashtable unMatchedLayHash;
    private Hashtable matchedBackHash;
    private Hashtable matchedLayHash;

    /**
     * The constructor
     * @param layFirst Indicates back/lay order of columns
     */
    public Ladder(boolean layFirst) {

        // Must run first, because makePriceListList and makeLists size their models from prices.
        makePriceList();

        setBackground(Color.white);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        pricesList.setFixedCellWidth(10);

        backPricesList.setBackground(Utils.cBack);
        backPricesList.setForeground(Color.darkGray);
        backPricesList.setSelectionBackground(Utils.cBack);
        backPricesList.setSelectionForeground(Color.darkGray);
        layPricesList.setBackground(Utils.cLay);
        layPricesList.setForeground(Color.darkGray);
        layPricesList.setSelectionBackground(Utils.cLay);
        layPricesList.setForeground(Color.darkGray);

        unMatchedBacksList.setBackground(Color.white);
        unMatchedBacksList.setForeground(Color.darkGray);
        unMatchedBacksList.setSelectionBackground(Color.white);
        unMatchedBacksList.setSelectionForeground(Color.darkGray);
        unMatchedLaysList.setBackground(Color.white);
        unMatchedLaysList.setForeground(Color.darkGray);
        unMatchedLaysList.setSelectionBackground(Color.white);
        unMatchedLaysList.setSelectionForeground(Color.darkGray);

        layPricesList.setSelectionForeground(Color.darkGray);

        pricesList.setCellRenderer(new OddsCellRenderer());
        backPricesList.setCellRenderer(new VolumeCellRenderer());
        layPricesList.setCellRenderer(new VolumeCellRenderer());
        unMatchedBacksList.setCellRenderer(new UnMatchedCellRenderer());
        unMatchedLaysList.setCellRenderer(new UnMatchedCellRenderer());

        // Each volume and bet model gets one blank row per price, so later set(index, ...) calls
        // find an existing row; DefaultListModel.set throws for an index outside the list.
        makePriceListList();

        makeLists(backPricesModel, backPricesList);
        makeLists(layPricesModel, layPricesList);

        makeLists(unMatchedBacksListModel, unMatchedBacksList);
        makeLists(unMatchedLaysListModel, unMatchedLaysList);

        for (int i = 0; i < columns; i++) {
            columnPanel[i] = new JPanel(new BorderLayout());
            columnPanel[i].setBackground(Color.lightGray);
        }

        // layFirst mirrors the layout: the price column always sits in slot 2, and each volume
        // column stays next to the matching own-bets column.
        if (layFirst) {
            columnPanel[0].add(unMatchedLaysList, BorderLayout.CENTER);
            columnPanel[1].add(layPricesList, BorderLayout.CENTER);              
            columnPanel[2].add(pricesList, BorderLayout.CENTER);
            columnPanel[3].add(backPricesList, BorderLayout.CENTER);            
            columnPanel[4].add(unMatchedBacksList, BorderLayout.CENTER);
        } else {
            columnPanel[0].add(unMatchedBacksList, BorderLayout.CENTER);
            columnPanel[1].add(backPricesList, BorderLayout.CENTER);               
            columnPanel[2].add(pricesList, BorderLayout.CENTER);            
            columnPanel[3].add(layPricesList, BorderLayout.CENTER);
            columnPanel[4].add(unMatchedLaysList, BorderLayout.CENTER);
        }

        // A 2-pixel rigid area goes between neighbouring columns, giving four gaps for five
        // columns.
        for (int i = 0; i < columns; i++) {
            add(columnPanel[i]);
            if (i < 4) {
                add(Box.createRigidArea(new Dimension(2, 0)));
            }
        }
    }

    /**
     * Populates a linked list of prices
     */
	private void makePriceList() {
		// Tier table: while the price is above limits[k], it steps down by increment[k], so steps
		// get finer as the odds fall.
		double increment[] = { 10, 5, 2, 1, 0.5, 0.2, 0.1, 0.05, 0.02, 0.01 };
		double limits[] = { 100, 50, 30, 20, 10, 6, 4, 3, 2, 1.01 };
		int index = 0;
		// Starts one step above the top of the ladder. For example, 1010 - 10 adds 1000 first; the
		// 10-step tier ends once 100 is added, and then 5-steps give 95 down to 50.
		double newPrice = 1010;
        
		while (newPrice > 1.02) {
			while (newPrice > limits[index]) {
				// Each step is rounded, and the stored values are what getIndex and indexOf later
				// compare against with exact equality.
				newPrice = Utils.roundDouble(newPrice - increment[index]);
				prices.add(newPrice);
			}
			index++;
		}
        pricesSize = prices.size();
        // One past the last row, meaning no traded price has been seen yet.
        ladderIndex=pricesSize;
	}

	/**
     * Add a prices list containing the display prices
     */
	public synchronized void makePriceListList() {
		int priceSize = prices.size();
		double price = 0;
		String strPrice = "";
		String ladderPrice = Utils.formatDouble(price);

		ListIterator li = prices.listIterator();

		pricesList.setFont(Utils.font11);
		
		// smaller font on Mac and Unix
		if(Utils.isMac() || Utils.isUnix()) pricesList.setFont(Utils.font10);
		
		pricesList.setPrototypeCellValue(oddsPrototype);
		pricesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pricesList.setSelectionBackground(Color.darkGray);
		pricesList.setSelectionForeground(Color.white);
		// No row is highlighted until refreshLadder selects the traded price.
		pricesList.setSelectedIndex(-1);

		// Rows are formatted in the same order as prices, keeping row i aligned with
		// prices.get(i).
		for (int i = 0; i < priceSize; i++) {
			price = prices.get(i);
			strPrice = Utils.formatDouble(price);
			pricesModel.addElement(strPrice);
		}
		// Pressing on the price column re-centres the ladder on ladderIndex.
		pricesList.addMouseListener(mouseListener);
	}

    /**
     * Populates the available to back and lay volume models with empty strings. Sets their
     * basic attributes.
     * @param volumeModel
     * @param volumeList
     */
	private synchronized void makeLists(DefaultListModel volumeModel, JList volumeList) {
		volumeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		volumeList.setFont(Utils.font11);
		// smaller font on Mac and Unix
		if(Utils.isMac() || Utils.isUnix()) volumeList.setFont(Utils.font10);
		volumeList.setPrototypeCellValue(volumePrototype);
		for (int i = 0; i < prices.size(); i++) {
			volumeModel.addElement("");
		}
	}

    /**
     * Deals with the display of users un-matched bets.
     * @param unmatchedBets Un-matched bets split into a format that can be iterated through
     * @param betType Back or lay
     */    
    public void setUnMatchedModels(LinkedList<String> unmatchedBets, Utils.BetTypeEnum betType) {
        String bets[];
        String priceKey;
        double volume;
        double totalVolume = 0;
        LinkedList priceList = new LinkedList();
        ListIterator li = unmatchedBets.listIterator();

        // Only the column for betType is cleared; the other bet column keeps its contents.
        if (betType == Utils.BetTypeEnum.BACK) {
            for (int i = 0; i < unMatchedBacksListModel.size(); i++) {
                unMatchedBacksListModel.set(i, "");

            }
        } else {
            for (int i = 0; i < unMatchedLaysListModel.size(); i++) {
                unMatchedLaysListModel.set(i, "");
            }
        }
        while (li.hasNext()) {
            // Each entry is split on "~": field 0 is the selection id (parsed as an int), field 2
            // the size and field 3 the price.
            bets = String.valueOf(li.next()).split("~");
            priceKey = bets[3];
            int selId  = Integer.parseInt(bets[0]);
            // Collects the distinct price keys for this ladder's selection; bets on other
            // selections are ignored.
            if (!(priceList.contains(priceKey)) && selId == selectionId) {               
                priceList.add(priceKey);
            }
        }
        li = priceList.listIterator();
        while (li.hasNext()) {
            totalVolume = 0;
            priceKey = String.valueOf(li.next());
            // Re-scans every bet for each key and sums the sizes. For example, "7~a~2.5~3.5" and
            // "7~b~1.5~3.5" with selectionId 7 give 4 at the 3.5 row.
            ListIterator li2 = unmatchedBets.listIterator();
            while (li2.hasNext()) {
                bets = String.valueOf(li2.next()).split("~");
                int selId  = Integer.parseInt(bets[0]);
                if (bets[3].equals(priceKey) && selId == selectionId) {
                    volume = Double.valueOf(bets[2]);
                    totalVolume += volume;
                }
            }
            // Double.equals is exact, so the price key must parse to exactly a ladder value.
            int index = prices.indexOf(Double.valueOf(priceKey));
            // A zero total leaves the row blank from the clearing pass above.
            if (totalVolume > 0) {
                if (betType == Utils.BetTypeEnum.BACK) {
                    unMatchedBacksListModel.set(index, Utils.twoPlaces.format(totalVolume));
                } else {
                    unMatchedLaysListModel.set(index, Utils.twoPlaces.format(totalVolume));
                }
            }
        }
    }

    public MouseListener mouseListener = new MouseListener() {

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
           centerLadder();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
        }
    };
    /**
     * Re-centres the ladder when the pointer enters the component it is attached to, or when a
     * mouse button is pressed on it.
     */
    public MouseListener mouseOverListener = new MouseListener() {

        @Override
        public void mouseEntered(MouseEvent e) {
            centerLadder();
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            centerLadder();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
        }
    };

    /**
     * Resets the un-matched back and lay lists.
     */
    public void clearBetDisplays () {
         // Rows are blanked rather than removed, so the row count stays equal to the price count.
         for (int i = 0; i < unMatchedBacksListModel.size(); i++) {
        unMatchedBacksListModel.set(i, "");
    }
        for (int i = 0; i < unMatchedLaysListModel.size(); i++) {
            unMatchedLaysListModel.set(i, "");
        } 
        
    }
    
    /**
     * The id that setUnMatchedModels compares against field 0 of each bet string.
     */
    public void setSelectionId (long selectionId) {
        this.selectionId = selectionId;
    }
    
    public long getSelectionId () {
        return this.selectionId;
    }
    
    /**
     * Selects the specified index in the back prices list.
     * @param index The selection index
     */
    public void setBackPricesIndex(int index) {
        backPricesList.setSelectedIndex(index);
    }

    /**
     * Selects the specified index in the lay prices list.
     * @param index The selection index
     */
    public void setLayPricesIndex(int index) {
        layPricesList.setSelectedIndex(index);
    }
    
    /**
     * Changes only the highlighted row; ladderIndex and scrolling are left as they are.
     */
    public void setPricesIndex(int index) {
        pricesList.setSelectedIndex(index);
    }

    /**
     * Sets the ladder index.
     * @param ladderIndex The index of the ladder position.
     */
    public void setLadderIndex(int ladderIndex) {
        // Does not scroll; centerLadder must be called afterwards to bring the row into view.
        this.ladderIndex = ladderIndex;
    }

    public int getPriceListSize() {
        return prices.size();
    }

    /**
     * Index 0 is the highest price and the last index is the lowest.
     */
    public double getPrice(int index) {
        return prices.get(index);
    }

    /**
     * Scrolls the prices list so that the ladder index is brought into view.
     */
    public void centerLadder() {
		int listPosition = 0;
		int top = pricesList.getFirstVisibleIndex();
		int btm = pricesList.getLastVisibleIndex();
		// Half the visible row count, less 3. For example, visible rows 100 to 130 give (30 / 2) -
		// 3 = 12.
		int halfway = (btm - top) / 2;
                halfway-=3;
		// Near either end of the ladder, it scrolls straight to the first or last row.
		if (ladderIndex < halfway) {
			listPosition = 0;			
		} else if (ladderIndex > pricesSize - halfway ) {
			listPosition = pricesSize-1;                        
		} else {
			listPosition = ladderIndex;
			// When ladderIndex lies in the upper part of the view, it aims halfway above it; in
			// the example, ladderIndex 105 targets 93.
			if (top + halfway > ladderIndex && ladderIndex > halfway) {
				listPosition = ladderIndex - halfway;
			}
			// When ladderIndex lies in the lower part of the view, it aims halfway below it; in
			// the example, ladderIndex 150 targets 162.
			if (btm - halfway < ladderIndex && ladderIndex < pricesSize ) {
				listPosition = ladderIndex + halfway ;
			}
		}
		// ensureIndexIsVisible scrolls only as far as needed, so aiming halfway beyond ladderIndex
		// leaves that row near the middle of the view.
		pricesList.ensureIndexIsVisible(listPosition);
		repaint();
    }
    
    /**
     * Linear scan using exact double comparison; a price not on the ladder returns prices.size().
     */
    private int getIndex(double price) {
        int index = 0;
        Iterator it = prices.iterator();
        while (it.hasNext() && (double) it.next() != price) {
            index++;
        }
        return index;
    }
    
    /**
     * Finds the traded price's row the same way getIndex does, highlights it and records it in
     * ladderIndex for centerLadder.
     */
    private void refreshLadder(double price) {       
        int index = 0;
        Iterator it = prices.iterator();
        while (it.hasNext() && (double) it.next() != price) {
            index++;
        }
        pricesList.setSelectedIndex(index);
        ladderIndex = index;
        // Only the first traded price scrolls the view, so the user's own scrolling is not
        // overridden on every update.
        if (newLadder) {  
            centerLadder();
            newLadder = false;
        }
    }



	/**
	 * Sets available to lay and available to back volumes.
	 * 
	 * @param runner The runner model to be updated.
	 */
	public void updatePrices(JSONObject runner) {
		
		double lastTraded = 0;
		JSONArray levels = null;
		JSONObject level = null;
		JSONObject exchange;
		
		// A null runner changes nothing.
		if (runner != null) {
			
			if (runner.containsKey("lastPriceTraded")) {
				lastTraded = (Double) runner.get("lastPriceTraded");
			}
			
			// An absent or zero last traded price leaves the current selection as it is.
			if(lastTraded > 0)
			{
				refreshLadder(lastTraded);
			}
			
			
			if (runner.containsKey("ex")) {
				exchange = (JSONObject) runner.get("ex");

				if (exchange != null) {
					if (exchange.containsKey("availableToLay")) {
						levels = (JSONArray) exchange.get("availableToLay");
					}
					double price;
					double volume;

					// If availableToLay is absent, the lay column keeps its previous contents;
					// only a present array triggers the rewrite and blanking.
					if (levels != null) {
						int index;
						LinkedList refreshed = new LinkedList();

						for (int i = 0; i < levels.size(); i++) {
							level = (JSONObject) levels.get(i);
							price = (Double) level.get("price");
							volume = (Double) level.get("size");

							// Levels under 2 are not written and are blanked by the sweep below.
							// Sizes are truncated, so price 2.5 with size 37.8 shows "37" at the
							// 2.5 row.
							if (volume >= 2) {
                                                            index = getIndex(price);
                                                            layPricesModel.set(index, String.valueOf((int) volume));
                                                            refreshed.add(index);
							}
						}
						// Blanks every row this update did not write, so volumes that have left
						// the market disappear.
						for (int i = 0; i < prices.size(); i++) {
							if (!refreshed.contains(i)) {
								layPricesModel.set(i, "");

							}
						}
					}
					// Reset so that, when availableToBack is absent, the back pass does not reuse
					// the lay array.
					levels = null;
					if (exchange.containsKey("availableToBack")) {
						levels = (JSONArray) exchange.get("availableToBack");
					}
					if (levels != null) {
						int index;
						LinkedList refreshed = new LinkedList();
						for (int i = 0; i < levels.size(); i++) {

							level = (JSONObject) levels.get(i);
							price = (Double) level.get("price");
							volume = (Double) level.get("size");
							if (volume >= 2) {
								index = getIndex(price);
								backPricesModel.set(index, String.valueOf((int) volume));
								refreshed.add(index);
							}
						}
						for (int i = 0; i < prices.size(); i++) {
							if (!refreshed.contains(i)) {								
								backPricesModel.set(i, "");
							}
						}
					}
				}
			}
		}
	}
        
        /**
         * Must run before setBets, setUnMatchedBets, setMatchedBets and setBetCells, because those
         * use the tables without a null check; calling it again discards the totals collected so
         * far.
         */
        public void initHashes () {
            unMatchedBackHash = new Hashtable(); 
            unMatchedLayHash  = new Hashtable(); 
            matchedBackHash  = new Hashtable(); 
            matchedLayHash  = new Hashtable(); 

        }

    /**
     * Records the un-matched part of a populated json bet.
     * @param bet The bet to be processed
     */    
    public void setBets (JSONBet bet) {
        // Fully matched bets, with no size remaining, are not added to the unmatched totals.
        if (bet.getSizeRemaining() > 0) {
            setUnMatchedBets (bet);           
        }        
    }
    
    /**
     * Adds the remaining size of a bet to the un-matched total at its price.
     * @param bet The bet to be processed.
     */    
    public void setUnMatchedBets (JSONBet bet) {
        double sizeRemaining = bet.getSizeRemaining();        
        // The key is the bet price's ladder row, so bets at the same price add into one total.
        int index = getIndex(bet.getPrice());
        if (bet.getBetType() == Utils.BetTypeEnum.BACK) {
            if (unMatchedBackHash.get(index) != null) {
                sizeRemaining += Double.valueOf(unMatchedBackHash.get(index).toString());        
            }
            // The old entry is removed and the sum is put back only when positive. For example, 5
            // already stored plus a new 3 stores 8.
            unMatchedBackHash.remove(index);                        
            if (sizeRemaining > 0) {
                unMatchedBackHash.put(index, sizeRemaining);
            }                        
        } else  {
            if (unMatchedLayHash.get(index) != null) {
                sizeRemaining += Double.valueOf(unMatchedLayHash.get(index).toString());        
            }
            unMatchedLayHash.remove(index); 
            if (sizeRemaining > 0) {
                unMatchedLayHash.put(index, sizeRemaining);
            }                                    
        } 
    }    
    
    /**
     * Adds the matched size of a bet to the matched total at the ladder price nearest its average
     * matched price.
     * @param bet The bet to be processed.
     */    
    public void setMatchedBets (JSONBet bet) {
        double sizeMatched = bet.getSizeMatched();        
        // getIndex needs an exact ladder value, so the average matched price goes through
        // Utils.getBFPrice first; a result that is not on the ladder gives the list size as the
        // index.
        int index = getIndex(Utils.getBFPrice(bet.getAvgPriceMatched()));
        if (bet.getBetType() == Utils.BetTypeEnum.BACK) {
            if (matchedBackHash.get(index) != null) {
                sizeMatched += Double.valueOf(matchedBackHash.get(index).toString());        
            }
            matchedBackHash.remove(index);                        
            if (sizeMatched > 0) {
                matchedBackHash.put(index, sizeMatched);
            }                        
        } else  {
            if (matchedLayHash.get(index) != null) {
                sizeMatched += Double.valueOf(matchedLayHash.get(index).toString());        
            }
            matchedLayHash.remove(index); 
            if (sizeMatched > 0) {
                matchedLayHash.put(index, sizeMatched);
            }                                    
        }         
    }    
    
    //
    // Write the collected bet volumes into the bet columns
    //
    public void setBetCells() {
        // backs and lays record the rows written in this pass, so the second loop blanks every
        // other row.
        LinkedList backs = new LinkedList();
        LinkedList lays  = new LinkedList();
        for (int i=0;i < prices.size();i++) {
            if (matchedBackHash.containsKey(i)) {
                double volume = Double.valueOf(matchedBackHash.get(i).toString());
                unMatchedBacksListModel.set(i, Utils.twoPlaces.format(volume));
                backs.add(i);                
            }
            // The unmatched total is written after the matched one into the same column. For
            // example, matched 10 and unmatched 4 at one row leave 4 showing.
            if (unMatchedBackHash.containsKey(i)) {
                double volume = Double.valueOf(unMatchedBackHash.get(i).toString());
                unMatchedBacksListModel.set(i, Utils.twoPlaces.format(volume));
                backs.add(i);                
            }            
            if (matchedLayHash.containsKey(i)) {                
                double volume = Double.valueOf(matchedLayHash.get(i).toString());
                unMatchedLaysListModel.set(i, Utils.twoPlaces.format(volume));
                lays.add(i);
            }   
            if (unMatchedLayHash.containsKey(i)) {                
                double volume = Double.valueOf(unMatchedLayHash.get(i).toString());
                unMatchedLaysListModel.set(i, Utils.twoPlaces.format(volume));
                lays.add(i);
            }               
        }
        // Rows with no matched or unmatched total are blanked, clearing totals from earlier
        // passes.
        for (int i=0;i < prices.size();i++) {
            if (!backs.contains(i)) {
                unMatchedBacksListModel.set(i, "");
            }
            if (!lays.contains(i)) {
                unMatchedLaysListModel.set(i, "");                
            }
        }
    }                    
}
