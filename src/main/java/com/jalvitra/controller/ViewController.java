/*
 * Keeps a single workspace view built from the main layout, whose pager FavouritesXMLHandler fills
 * with favourites; if loading throws, the default_main layout is used instead. createInstance must
 * run first: it stores the Context in a static field that the field initializers use to get the
 * inflater and inflate the layout, and getInstance only returns the stored instance. saveWorkSpace
 * writes the favourites back through the same handler, and prepareMiniatures builds one Miniature
 * per pager page.
 */
package com.jalvitra.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvitra.R;
import com.jalvitra.controller.exception.ViewControllerException;
import com.jalvitra.screen.edit.view.Miniature;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.utilities.FavouritesXMLHandler;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

/*
* Controller of view main space in scrolling.
* */
public class ViewController
{
    public static int STATUS_BAR_HEIGHT;

    static ViewController viewController = null;
    static Context context = null;
    FavouritesXMLHandler xmlHandler;
    /**
     * These initializers run before the constructor body and read the static context, so context
     * must be set before new ViewController() runs, as createInstance does.
     */
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    ViewGroup workSpace = (ViewGroup) layoutInflater.inflate(R.layout.main, null);
    HorizontalPager horizontalPager;

    public static ViewController createInstance(Context ctx) throws ViewControllerException
    {
        try
        {
            context = ctx;
            // Any failure while building, including one in the field initializers, is wrapped as a
            // ViewControllerException.
            viewController = new ViewController();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new ViewControllerException("The workspace could not be created: " + ex);
        }
        return viewController;
    }

    public static ViewController getInstance() throws ViewControllerException
    {
        if (viewController == null)
        {
            throw new ViewControllerException("You must call createInstance first");

        }
        return viewController;
    }


    private ViewController()
    {
        horizontalPager = (HorizontalPager) workSpace.findViewById(R.id.space);

        try
        {
            loadWorkspace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // On failure the whole workspace is replaced by the default layout, and the pager is
            // looked up again in that new view so that later calls use it.
            workSpace = (ViewGroup) layoutInflater.inflate(R.layout.default_main, null);
            horizontalPager = (HorizontalPager) workSpace.findViewById(R.id.space);
        }
        xmlHandler.setHorizontalPager(horizontalPager);
    }

    private void loadWorkspace() throws Exception
    {
        xmlHandler = FavouritesXMLHandler.getInstance();
        xmlHandler.setContext(context);
        xmlHandler.loadFavourites(horizontalPager);
    }


    /**
     * Errors while saving are printed and swallowed, so callers get no signal that the save
     * failed.
     */
    public void saveWorkSpace()
    {
        try
        {
            xmlHandler.saveFavourites();
        }
        catch (ParserConfigurationException pce)
        {
            pce.printStackTrace();
        }
        catch (IOException io)
        {
            io.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public HorizontalPager getHorizontalPager()
    {
        return horizontalPager;
    }

    public View getWorkSpace()
    {
        return workSpace;
    }

    public void onDestroy()
    {
        // Clearing the static instance makes getInstance throw until createInstance is called
        // again.
        viewController = null;
        horizontalPager = null;
        System.gc();
    }

    /**
     * Builds a miniature for every child of the given pager.
     */
    public void prepareMiniatures(HorizontalPager mainSpace)
    {
        // The list is created only once and never cleared here, so calling this twice adds a
        // second set of miniatures for the same pages.
        if (getMiniatureArrayList() == null)
        {
            miniatureArrayList = new ArrayList<Miniature>();
        }
        for (int i = 0; i < mainSpace.getChildCount(); i++)
        {
            Miniature miniature = new Miniature(mainSpace.getContext(),
                  mainSpace.getChildAt(i), 70, 140, 0);
            getMiniatureArrayList().add(miniature);
        }
    }

    private ArrayList<Miniature> miniatureArrayList;

    public ArrayList<Miniature> getMiniatureArrayList()
    {
        return miniatureArrayList;
    }

}
