/*
 * Reads XML asset files with SAX and fills the lists held by FlowerWordSingleton with model
 * objects. Each load method clears one list and streams one asset through this same handler, while
 * startElement creates an object for each recognised element and copies its attributes into
 * fields. A nested element attaches to the most recently created parent kept in a field (flower to
 * map, plant to stage, word to mainword), so in the files a child must come after a parent of its
 * kind. Parsing state lives in instance fields, so one instance parses only one file at a time.
 */
package com.rentetra.Parser;

import android.content.Context;

import com.rentetra.Helpers.FlowerWordSingleton;
import com.rentetra.Model.Flower;
import com.rentetra.Model.Letter;
import com.rentetra.Model.MainWord;
import com.rentetra.Model.Map;
import com.rentetra.Model.Plant;
import com.rentetra.Model.Stage;
import com.rentetra.Model.Word;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class XMLParser extends DefaultHandler {
    /**
     * Used to reach the singleton and to open the asset files.
     */
    Context context;

    public XMLParser(Context context) {
        this.context = context;
    }

    // глобальный буффер, куда сохраняется значение тега
    StringBuffer currentValue = null;

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        // SAX may deliver one element's text in several chunks, so they are appended rather than
        // replaced.
        currentValue.append(chars, start, length);
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes attributes) throws SAXException {
        // A fresh buffer for each start tag keeps text from the previous element out of this one.
        currentValue = new StringBuffer();
        int quantity = attributes.getLength();
        // <map stage="1" background="some_text">
        if (name.equals("map")) {
            // The map is added to the list before its attributes are read, and the same object is
            // then filled in place.
            map = new Map();
            FlowerWordSingleton.getInstance(context).maps.add(map);
            for (int i =0; i < quantity; i++) {
                // Unrecognised attribute names match no case and are ignored.
                switch (attributes.getQName(i)) {
                    case "stage":
                        // A non-numeric value throws NumberFormatException, which propagates out
                        // of parse and out of the load method.
                        map.stage = Integer.valueOf(attributes.getValue(i));
                        break;
                    case "background":
                        map.background = attributes.getValue(i);
                        break;
                }
            }
        } else if (name.equals("flower")) {
            flower = new Flower();
            // Attaches to the map from the last map element seen; that field carries over across
            // earlier parses, and it is null if no map element came before.
            map.getFlowers().add(flower);
            for (int i =0; i < quantity; i++) {
                switch (attributes.getQName(i)) {
                    case "level":
                        flower.level = Integer.valueOf(attributes.getValue(i));
                        break;
                    case "name":
                        flower.name = attributes.getValue(i);
                        break;

                }
            }
        } else if (name.equals("stage")) {
            // The element named stage creates a Stage, while inside a map element stage is only an
            // attribute giving the map's number.
            stage = new Stage();
            FlowerWordSingleton.getInstance(context).stages.add(stage);
            for (int i =0; i < quantity; i++) {
                switch (attributes.getQName(i)) {
                    case "stage":
                        stage.stage = Integer.valueOf(attributes.getValue(i));
                        break;
                    case "name":
                        stage.name = attributes.getValue(i);
                        break;
                    case "stageEnd":
                        stage.stageEnd = Integer.valueOf(attributes.getValue(i));
                        break;
                    case "levelCount":
                        stage.levelCount = Integer.valueOf(attributes.getValue(i));
                        break;
                }
            }
        } else if (name.equals("plant")) {
            plant = new Plant();
            // Requires that a stage element was seen before; the plant joins that stage's list.
            stage.getPlants().add(plant);
            for (int i =0; i < quantity; i++) {
                switch (attributes.getQName(i)) {
                    case "id":
                        plant.id = Integer.valueOf(attributes.getValue(i));
                        break;
                    case "level":
                        plant.level = Integer.valueOf(attributes.getValue(i));
                        break;
                    case "name":
                        plant.name = attributes.getValue(i);
                        break;
                    case "picture":
                        plant.picture = attributes.getValue(i);
                        break;
                    case "background":
                        plant.background = attributes.getValue(i);
                        break;
                    case "text":
                        plant.text = attributes.getValue(i);
                        break;
                }
            }
        } else if (name.equals("mainword")) {
            mainword = new MainWord();
            FlowerWordSingleton.getInstance(context).words.add(mainword);
            for (int i =0; i < quantity; i++) {
                switch (attributes.getQName(i)) {
                    case "id":
                        mainword.id = Integer.valueOf(attributes.getValue(i));
                        break;
                    case "value":
                        // No break is needed here because this is the last case.
                        mainword.value = attributes.getValue(i);
                }
            }
        } else if (name.equals("word")) {
            word = new Word();
            // Requires that a mainword element was seen before; the word joins its list.
            mainword.getWords().add(word);
            for (int i =0; i < quantity; i++) {
                switch (attributes.getQName(i)) {
                    case "value":
                        word.value = attributes.getValue(i);
                        break;
                }
            }
        } else if (name.equals("letter")) {
            letter = new Letter();
            FlowerWordSingleton.getInstance(context).letters.add(letter);
            for (int i =0; i < quantity; i++) {
                switch (attributes.getQName(i)) {
                    case "name":
                        letter.name = attributes.getValue(i);
                        break;
                    case "picture":
                        letter.picture = attributes.getValue(i);
                        break;
                }
            }
        }
    }

    /**
     * The most recently created objects, which act as parents for the elements that follow; they
     * keep their values between elements and between load calls.
     */
    private MainWord mainword;
    private Word word;

    Letter letter;
    Map map;
    Flower flower;
    Stage stage;
    Plant plant;

    public void loadMaps() throws Exception{
        // Clearing first means a repeated call replaces the maps instead of appending duplicates;
        // the flowers are held by the Map objects themselves.
        FlowerWordSingleton.getInstance(context).maps.clear();
        // получаем фабрику
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // получаем новый экземпляр парсера SAX
        SAXParser mSAXParser = factory.newSAXParser();
        // получаем обертку для парсера
        ParserAdapter parserAdapter  = new ParserAdapter(mSAXParser.getParser());
        // этот класс будет заниматься обработкой xml файла
        parserAdapter.setContentHandler(this);
        // парсим xml файл
        // The asset stream is closed whether the parse succeeds or throws.
        try (InputStream stream = context.getResources().getAssets().open("maps.xml")) {
            InputSource is = new InputSource(stream);
            // Tells the parser to decode the asset bytes as UTF-8.
            is.setEncoding("UTF-8");
            // parse calls startElement and characters on this instance synchronously and returns
            // once the whole file has been read.
            parserAdapter.parse(is);
        }
    }

    public void loadStages() throws Exception{
        // Same sequence as loadMaps, applied to the stages list and the stages.xml asset.
        FlowerWordSingleton.getInstance(context).stages.clear();
        // получаем фабрику
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // получаем новый экземпляр парсера SAX
        SAXParser mSAXParser = factory.newSAXParser();
        // получаем обертку для парсера
        ParserAdapter parserAdapter  = new ParserAdapter(mSAXParser.getParser());
        // этот класс будет заниматься обработкой xml файла
        parserAdapter.setContentHandler(this);
        // парсим xml файл
        try (InputStream stream = context.getResources().getAssets().open("stages.xml")) {
            InputSource is = new InputSource(stream);
            is.setEncoding("UTF-8");
            parserAdapter.parse(is);
        }
    }

    public void loadWords() throws Exception{
        // Dictionary.xml supplies the mainword and word elements that fill this list.
        FlowerWordSingleton.getInstance(context).words.clear();
        // получаем фабрику
        SAXParserFactory factory = SAXParserFactory.newInstance();

        // получаем новый экземпляр парсера SAX
        SAXParser mSAXParser = factory.newSAXParser();
        // получаем обертку для парсера
        ParserAdapter parserAdapter  = new ParserAdapter(mSAXParser.getParser());

        // этот класс будет заниматься обработкой xml файла
        parserAdapter.setContentHandler(this);

        // парсим xml файл
        try (InputStream stream = context.getResources().getAssets().open("Dictionary.xml")) {
            InputSource is = new InputSource(stream);
            is.setEncoding("UTF-8");
            parserAdapter.parse(is);
        }
    }

    public void loadLetters() throws Exception{
        // Same sequence again for the letters list, filled from letter elements.
        FlowerWordSingleton.getInstance(context).letters.clear();
        // получаем фабрику
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // получаем новый экземпляр парсера SAX
        SAXParser mSAXParser = factory.newSAXParser();
        // получаем обертку для парсера
        ParserAdapter parserAdapter  = new ParserAdapter(mSAXParser.getParser());
        // этот класс будет заниматься обработкой xml файла
        parserAdapter.setContentHandler(this);
        // парсим xml файл
        try (InputStream stream = context.getResources().getAssets().open("letters.xml")) {
            InputSource is = new InputSource(stream);
            is.setEncoding("UTF-8");
            parserAdapter.parse(is);
        }
    }
}
