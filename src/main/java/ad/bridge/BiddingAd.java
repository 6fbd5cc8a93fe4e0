/*
 * Bidding contract shared by ad types: setting a price, win and loss notices, and an interaction
 * listener.
 */
package ad.bridge;

public interface BiddingAd {
    void setPrice(Double price);

    void win(Double price);

    void loss(Double price, String reason, String bidder);

    void setAdInteractionListener(AdInteractionListener listener);
}
