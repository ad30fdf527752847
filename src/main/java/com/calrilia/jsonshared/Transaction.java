/*
 * Groups JSONBet objects in a three-slot array, with slot 0 holding the bet passed to the
 * constructor, whose bot type and bet type are recorded then. Order-status updates go to the bet
 * in the given slot and set firstBetMatched once that bet shows any matched size. The profit
 * totals and id lists walk every slot, skipping empty slots and bets with nothing matched or
 * nothing remaining.
 */
package com.calrilia.jsonshared;

import com.calrilia.betting.JSONBet;

import java.util.LinkedList;

import javax.swing.JButton;

import org.json.simple.JSONObject;

/**
 * Holds up to three bets belonging to one transaction, starting with the given first bet.
 */
public class Transaction{
    /**
     * Index arguments outside 0–2 throw ArrayIndexOutOfBoundsException, and the per-index getters
     * throw NullPointerException on an empty slot.
     */
    private JSONBet[] bet = new JSONBet[3];
    private Utils.BetTypeEnum firstBetType;
    private Utils.BotTypeEnum botType;
    /**
     * Becomes true when an update to any slot shows a matched size, not only slot 0, and nothing
     * in this class resets it.
     */
    private boolean firstBetMatched = false;
    /**
     * -1 marks the time as unset; setMatchedTime only stores the first value it receives.
     */
    private long matchedTime = -1;
    
    private double ifWins, ifLoses;
    
    public Transaction(JSONBet bet){
         this.bet[0] = bet; 
         
         botType = bet.getBotType();
         firstBetType = bet.getBetType();           
    }
    
    public JSONBet getBet(int index){ 
        return bet[index];
    }
    
    public JButton getButton(int index){        
        return bet[index].getCancelButton(0);
    }
    
    public JButton getMatchedButton(int index){        
        return bet[index].getMatchedButton(0);
    }
    
     /**
      * Reads the bet type live from slot 0 rather than returning the value stored at construction.
      */
     public Utils.BetTypeEnum getFirstBetType(){
       
        return bet[0].getBetType();
    }
    
    public boolean isFirstBetMatched(){
        return firstBetMatched;
    }
    
     /**
      * True only for EXECUTION_COMPLETE, so a partly matched first bet returns false here while
      * isFirstBetMatched may already be true.
      */
     public boolean isFirstBetFullyMatched(){
        boolean b;
        if(bet[0].getOrderStatus()==Utils.OrderStatus.EXECUTION_COMPLETE){
            b=true;
        }else{
        b=false;}
        return b;
    }
    
    public Utils.BotTypeEnum getBotType(){
        return botType;
    }
    
    public void setTestOrderStatus(int index, double sizeMatched){
        bet[index].setTestOrderStatus(sizeMatched);
        
        if(bet[index].getSizeMatched() > 0){
            firstBetMatched = true;
        } 
    }
    
    public void setOrderStatus(int index, JSONObject orderData){            
        bet[index].setOrderStatus(orderData);
        
        if(bet[index].getSizeMatched() > 0){
            firstBetMatched = true;
        } 
    }
    
    public void setOrderStatus(int index, JSONObject orderData, boolean test){
        
        bet[index].setOrderStatus(orderData, test);
        
        if(bet[index].getSizeMatched() > 0){
            firstBetMatched = true;
        } 
    }
    
    
    public double getIfWins(){
        // Recomputed from zero on every call; e.g. slot 0 matched with ifWins 5.0 and slot 1
        // unmatched gives 5.0.
        ifWins = 0.0;
        for(JSONBet b:bet){
            if(b!=null&&b.getSizeMatched() > 0){
                ifWins += b.getIfWins();
            }
        }
        return ifWins;
    }
    
    public double getIfLoses(){
        ifLoses = 0.0;
        for(JSONBet b:bet){
            if(b!=null&&b.getSizeMatched() > 0){
                ifLoses += b.getIfLoses();
            }
        }
        return ifLoses;
    }
    
    public double getSizeMatched(int index){
        return bet[index].getSizeMatched();
    }
    
    public double getSizeRemaining(int index){
        return bet[index].getSizeRemaining();
    }
    
    public double getAvgPriceMatched(int index){
        return bet[index].getAvgPriceMatched();
    }
    
    /**
     * Bets with remaining size are the ones still open; ids are listed in slot order, and the list
     * is empty when nothing remains.
     */
    public LinkedList<String> getCancelIdList(){
        LinkedList<String> list = new LinkedList<String>();
        
        for(JSONBet b:bet){
            if(b!=null&&b.getSizeRemaining()>0){
                list.add(b.getBetId());
            }
        }
        return list;
    }
    
    public LinkedList<String> getMatchedBetIdList(){
        LinkedList<String> list = new LinkedList<String>();
        
        for(JSONBet b:bet){
            if(b!=null&&b.getSizeMatched()>0){
                list.add(b.getBetId());
            }
        }
        return list;
    }
    
    private void setRedBet(){
        System.out.println("Set Red Bet");
    }
    
    private void setGreenBet(){
        System.out.println("Set Green Bet");
    }
    
    /**
     * The first call wins and is also passed to the slot-0 bet; later calls are ignored even with
     * a different time.
     */
    public void setMatchedTime(long n){
        if(matchedTime < 0){
            matchedTime = n;
            bet[0].addMatchedTime(n);
        }
    }
    
    public void setFirstBetMatched(){
        firstBetMatched = true;
    }    
}
